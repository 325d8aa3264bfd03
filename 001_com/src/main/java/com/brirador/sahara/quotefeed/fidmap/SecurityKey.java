package com.brirador.sahara.quotefeed.fidmap;

/**
 * This class describes the starting/key element in the thread safe maps implemented to store the values on the basis of business criteria.
 */
public class SecurityKey {

    /**
     * All Exchanges.
     */
    public static final String DEFAULT_EXCHANGE = "*";

    /**
     * Default security type.
     */
    public static final Integer DEFAULT_SECURITY_TYPE = 1;

    /**
     * A default security group key. This is used when there is no specific map for a security and a generic mapping is to be used.
     */
    public static final SecurityKey DEFAULT_KEY = new SecurityKey(DEFAULT_SECURITY_TYPE, DEFAULT_EXCHANGE);

    /**
     * Both fields are final, so the cached hash stays consistent with equals.
     */
    final int securityType;
    final String exchange;

    private int hashCode = 0;

    /**
     * Constructs a SecurityKey for the specified security type and exchange.
     *
     * @param securityType the security type
     * @param exchange the exchange
     */
    public SecurityKey(int securityType, String exchange) {
        this.securityType = securityType;
        this.exchange = exchange;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; a key whose hash is truly 0 just recomputes the same value
        // each call.
        if (hashCode == 0) {
            int result = 17;
            result = 37 * result + securityType;
            // exchange must not be null, or hashCode and equals throw.
            result = 37 * result + exchange.hashCode();
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by security type and exchange only; new SecurityKey(1, "*") equals DEFAULT_KEY.
        if (!(o instanceof SecurityKey)) {
            return false;
        }
        SecurityKey securityKey = (SecurityKey) o;
        if (securityType != securityKey.securityType) {
            return false;
        }
        if (!exchange.equals(securityKey.exchange)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "{SecurityType=" + securityType + ",Exchange=" + exchange + "}";
    }

}
