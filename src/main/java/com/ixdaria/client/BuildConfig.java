package com.ixdaria.client;

public interface BuildConfig
{
    public static final boolean debug = JvmConfig.afcDebug;
    public static final String buildInfo = "Java,Vendor=" + JvmConfig.javaVendor + ",Version=" + JvmConfig.javaVersion;
}
