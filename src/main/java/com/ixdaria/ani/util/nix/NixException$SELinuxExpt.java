package com.ixdaria.ani.util.nix;

public class NixException$SELinuxExpt extends NixException
{
    public NixException$SELinuxExpt()
    {
        this("[SELinuxExpt] No details.");
    }

    public NixException$SELinuxExpt(String selinuxMsg)
    {
        super(selinuxMsg);
    }
}
