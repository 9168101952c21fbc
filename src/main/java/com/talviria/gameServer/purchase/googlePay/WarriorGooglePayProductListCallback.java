/*
 * Answer of WarriorPayBridge.pullProductInfoList: the store's product details, or the billing
 * client's error message.
 */
package com.talviria.gameServer.purchase.googlePay;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface WarriorGooglePayProductListCallback {
    void onSuccess(List<ProductDetails> productInfoList);

    void onFailed(String err);
}
