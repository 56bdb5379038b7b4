/*
 * System privilege group key identified by the string in its rsv-id value; ordering and equality
 * compare only that id, re-read from the key's values on each call.
 */
package com.ixdaria.afc.cpf;

import com.ixdaria.afc.cxp.Key;
import com.ixdaria.afc.cxp.StringValue;
import com.ixdaria.afc.cxp.Value;

/**
 * This class defines a system privilege group.
 */
public class SystemPrivilegeGroup extends Key implements IGroupable, Comparable {
    public SystemPrivilegeGroup() {
        super("com.ixdaria.afc.cpf.SystemPrivilegeGroup");
    }

    /**
     * Gets the id of this privilege group.
     *
     * @return the id.
     */
    public String getId() {
        Value value = getValue("rsv-id");
        if (value instanceof StringValue)
            return ((StringValue) value).getData();
        return null;
    }

    public boolean equals(Object obj) {
        return compareTo(obj) == 0;
    }

    public int hashCode() {
        return getId() == null ? -1 : getId().hashCode();
    }

    public int compareTo(Object obj) {
        try {
            if (obj == null)
                return 1;
            // A PrivilegeGroup with the same id is not equal, because both extend Key separately:
            // the cast fails and -1 is returned.
            SystemPrivilegeGroup priv = (SystemPrivilegeGroup) obj;
            if (getId() == null && priv.getId() == null)
                return 0;
            if (getId() == null)
                return -1;
            if (priv.getId() == null)
                return 1;
            // Ids compare lexicographically, so "admin" sorts before "backup".
            return getId().compareTo(priv.getId());
        } catch (ClassCastException cce) {
            return -1;
        }
    }
}
