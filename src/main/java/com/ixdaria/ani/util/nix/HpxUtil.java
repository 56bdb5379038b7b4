/*
 * NixUtil subclass that passes its privilege flag and file-stat requests straight to NixUtil.
 */
package com.ixdaria.ani.util.nix;

public class HpxUtil extends NixUtil
{
    /**
     * Constructor
     */
    public HpxUtil(boolean checkPrivilege)
    {
        super(checkPrivilege);
    }

    public void getFileStatHpx(String filePath, NixFileList.NixFile nixFile)
    {
        super.getFileStatHpx(filePath, nixFile);
    }
}
