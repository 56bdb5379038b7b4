package com.ixdaria.ani.util.nix;

public class NixException$SecurityContextExpt extends NixException
{
    public NixException$SecurityContextExpt()
    {
        this("[SecurityContextExpt] No details.");
    }

    public NixException$SecurityContextExpt(String contextMsg)
    {
        super(contextMsg);
    }
}
