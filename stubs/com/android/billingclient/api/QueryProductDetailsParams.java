/*
 * Stand-in for Google Play Billing's QueryProductDetailsParams: the products (id and type) to query.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    public static final class Product {
        final String m_ProductId;
        final String m_ProductType;

        private Product(String productId, String productType) {
            m_ProductId = productId;
            m_ProductType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String m_ProductId;
            private String m_ProductType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                m_ProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                m_ProductType = productType;
                return this;
            }

            /**
             * This builds even when the id or type is missing, unlike Play Billing, which throws.
             */
            public Product build() {
                return new Product(m_ProductId, m_ProductType);
            }
        }
    }

    public static final class Builder {
        private List<Product> m_ProductList;

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            m_ProductList = productList;
            return this;
        }

        /**
         * This accepts a null, empty or mixed-type list, unlike Play Billing, which throws.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(m_ProductList);
        }
    }

    final List<Product> m_ProductList;

    private QueryProductDetailsParams(List<Product> productList) {
        m_ProductList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
