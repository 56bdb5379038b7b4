package com.ixdaria.ani.util.nix;

public class NixException$LoadDynamicLibraryExpt extends NixException
{
    public NixException$LoadDynamicLibraryExpt()
    {
        this("[LoadDynamicLibraryExpt] No details.");
    }

    public NixException$LoadDynamicLibraryExpt(String LoadDynamicLibraryMsg)
    {
        super(LoadDynamicLibraryMsg);
    }
}
