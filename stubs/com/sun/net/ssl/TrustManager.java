package com.sun.net.ssl;

/**
 * Stands in for com.sun.net.ssl.TrustManager of the JSSE 1.0 extension, which current JDKs no longer ship:
 * it is the javax.net.ssl.TrustManager that replaced it.
 */
public interface TrustManager extends javax.net.ssl.TrustManager
{
}
