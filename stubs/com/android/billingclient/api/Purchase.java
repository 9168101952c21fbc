/*
 * Stand-in for Google Play Billing's Purchase: a paid purchase and its token.
 */
package com.android.billingclient.api;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String m_PurchaseToken;

    Purchase(String purchaseToken) {
        m_PurchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return m_PurchaseToken;
    }
}
