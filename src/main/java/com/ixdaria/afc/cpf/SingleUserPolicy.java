package com.ixdaria.afc.cpf;

/**
 * This class defines a single user target setting. In most cases, this class is a super class
 * for other key type but not used directly.
 */
public abstract class SingleUserPolicy extends Policy implements IGroupable {
    public SingleUserPolicy() {
        // Chains down to an empty id, name and description.
        this("", "");
    }

    public SingleUserPolicy(String id, String name) {
        this(id, name, "");
    }

    public SingleUserPolicy(String id, String name, String description) {
        // Used when no key name is given. Subclasses pass their own through the four-argument
        // constructor.
        this("com.ixdaria.afc.cpf.SingleUserPolicy", id, name, description);
    }

    public SingleUserPolicy(String keyname, String id, String name, String description) {
        super(keyname);
        setId(id);
        setPolicyName(name);
        setOption(description);
        // Single-user policies are never marked as allowing multiples when constructed.
        setAllowMultiple(false);
    }
}
