/*
 * Checked exception for native utility errors, with subtypes for dynamic-library loading, SELinux
 * and security-context failures.
 */
package com.ixdaria.ani.util.nix;

public class NixException extends Exception
{
    /**
     * Each no-argument constructor in this family supplies a fixed bracketed message naming its
     * class, so getMessage is not null for them.
     */
    public NixException()
    {
        this("[NixException] No details.");
    }

    public NixException(String message)
    {
        super(message);
    }

    public static class LoadDynamicLibraryExpt extends NixException
    {
        public LoadDynamicLibraryExpt()
        {
            this("[LoadDynamicLibraryExpt] No details.");
        }

        public LoadDynamicLibraryExpt(String LoadDynamicLibraryMsg)
        {
            super(LoadDynamicLibraryMsg);
        }
    }

    public static class SELinuxExpt extends NixException
    {
        public SELinuxExpt()
        {
            this("[SELinuxExpt] No details.");
        }

        public SELinuxExpt(String selinuxMsg)
        {
            super(selinuxMsg);
        }
    }

    public static class SecurityContextExpt extends NixException
    {
        public SecurityContextExpt()
        {
            this("[SecurityContextExpt] No details.");
        }

        public SecurityContextExpt(String contextMsg)
        {
            super(contextMsg);
        }
    }
}
