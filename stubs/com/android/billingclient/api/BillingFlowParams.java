/* Stand-in for the Play Billing library's purchase flow parameters (see BillingClient). */
package com.android.billingclient.api;

public class BillingFlowParams {
    String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        /**
         * Ignores the SKU type, which the Play Billing library keeps for the flow.
         */
        public Builder setType(String skuType) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
