package com.ixdaria.ani.util.nix;

public class NixException extends Exception
{
    public NixException()
    {
        this("[NixException] No details.");
    }

    public NixException(String message)
    {
        super(message);
    }
}
