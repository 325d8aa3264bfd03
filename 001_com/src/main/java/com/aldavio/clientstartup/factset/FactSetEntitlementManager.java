package com.aldavio.clientstartup.factset;

/**
 * Holds the FactSet entitlement of this client process; none until the client start sets it.
 */
public final class FactSetEntitlementManager {

    private static final FactSetEntitlementManager INSTANCE = new FactSetEntitlementManager();

    private volatile FactSetEntitlement factSetEntitlement;

    private FactSetEntitlementManager() {
    }

    public static FactSetEntitlementManager getInstance() {
        return INSTANCE;
    }

    /** Null while no entitlement has been set. */
    public FactSetEntitlement getFactSetEntitlement() {
        return factSetEntitlement;
    }

    public void setFactSetEntitlement(FactSetEntitlement factSetEntitlement) {
        this.factSetEntitlement = factSetEntitlement;
    }
}
