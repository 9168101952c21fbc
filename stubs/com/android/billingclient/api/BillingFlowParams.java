/*
 * Stand-in for Google Play Billing's BillingFlowParams: the products a billing flow is launched for.
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {

    public static final class ProductDetailsParams {
        final ProductDetails m_ProductDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            m_ProductDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails m_ProductDetails;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                m_ProductDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(m_ProductDetails);
            }
        }
    }

    public static final class Builder {
        private List<ProductDetailsParams> m_ProductDetailsParamsList;

        private Builder() {
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            m_ProductDetailsParamsList = productDetailsParamsList;
            return this;
        }

        /**
         * This stub builds even with a null or empty list, whereas Play Billing's build throws an
         * IllegalArgumentException when no product details are given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(m_ProductDetailsParamsList);
        }
    }

    final List<ProductDetailsParams> m_ProductDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
        m_ProductDetailsParamsList = productDetailsParamsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
