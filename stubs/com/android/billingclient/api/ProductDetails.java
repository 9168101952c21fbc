/*
 * Stand-in for Google Play Billing's ProductDetails: an in-app product of the stand-in's catalogue,
 * with its one-time purchase price.
 */
package com.android.billingclient.api;

public final class ProductDetails {

    public static final class OneTimePurchaseOfferDetails {
        private final long m_PriceAmountMicros;
        private final String m_FormattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String formattedPrice) {
            m_PriceAmountMicros = priceAmountMicros;
            m_FormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return m_FormattedPrice;
        }

        public long getPriceAmountMicros() {
            return m_PriceAmountMicros;
        }
    }

    private final String m_ProductId;
    private final OneTimePurchaseOfferDetails m_OfferDetails;

    ProductDetails(String productId, long priceAmountMicros, String formattedPrice) {
        m_ProductId = productId;
        m_OfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros, formattedPrice);
    }

    public String getProductId() {
        return m_ProductId;
    }

    /**
     * This is never null here, unlike Play Billing, which gives null for products with no one-time
     * offer, such as subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return m_OfferDetails;
    }
}
