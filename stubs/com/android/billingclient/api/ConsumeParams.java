/*
 * Stand-in for Google Play Billing's ConsumeParams: the token of the purchase to consume.
 */
package com.android.billingclient.api;

public final class ConsumeParams {

    public static final class Builder {
        private String m_PurchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            m_PurchaseToken = purchaseToken;
            return this;
        }

        /**
         * A token that was never set still builds here, unlike Play Billing, which throws.
         */
        public ConsumeParams build() {
            return new ConsumeParams(m_PurchaseToken);
        }
    }

    final String m_PurchaseToken;

    private ConsumeParams(String purchaseToken) {
        m_PurchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
