/*
 * Relays store purchases between the Unity side and WarriorPayBridge. Unity passes comma-separated
 * strings in, and results come back through UnityPlayerActivity.CallToUnity on the
 * "~CWarriorPaySDK" receiver. InitSDK binds the activity and initialises the pay bridge, so it
 * must run before the other calls. PullPurchaseProducts builds a JSON string from the product list
 * by hand and logs an analytics event whether the pull succeeds or fails. Pay keeps its raw
 * argument in a static field so the success callback can report the product id.
 */
package com.sdk.purchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.unity3d.player.UnityPlayerActivity;
import com.talviria.gameServer.purchase.googlePay.WarriorGooglePayProductListCallback;
import com.talviria.purchase.bridge.WarriorPayBridge;
import com.talviria.purchase.bridge.WarriorPayBridgeCallback;
import com.talviria.warriorAnalytics.WarriorAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseBridge {
    private static final String TAG = "PurchaseBridge";
    private static Activity m_BindAct = null;

    public static void InitSDK(Activity act) {
        m_BindAct = act;
        WarriorPayBridge.getInstance().init(act);
    }

    /**
     * params is a comma-separated list of product ids, e.g. "gem_1,gem_2" becomes
     * ["gem_1","gem_2"] in that order; String.split keeps empty pieces in the middle and drops
     * trailing ones.
     */
    public static void PullPurchaseProducts(String params) {
        List<String> dataList =  new ArrayList<String>();
        String[] paras = params.split(",");
        for(int i = 0; i < paras.length; i++) {
            dataList.add(paras[i]);
        }

        WarriorPayBridge.getInstance().pullProductInfoList(dataList,
                new WarriorGooglePayProductListCallback() {
                    @Override
                    public void onSuccess(List<ProductDetails> productInfoList) {
                        // Both outcomes send the same "pull_shop_item" event, told apart by result
                        // 1 or 0; on success other_info holds the product count as a string.
                        Map<String, Object> content = new HashMap<>();
                        content.put("result", 1);
                        content.put("other_info", String.valueOf(productInfoList.size()));
                        WarriorAnalytics.getInstance().event("pull_shop_item", content);

                        StringBuffer resultBuffer = new StringBuffer();
                        resultBuffer.append("{\"InfoList\":[");
                        for (int i = 0; i < productInfoList.size(); ++i) {
                            ProductDetails details = productInfoList.get(i);

                            String priceText = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            long priceValue = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();

                            resultBuffer.append("{\"id\":\"");
                            resultBuffer.append(details.getProductId());
                            resultBuffer.append("\",");
                            resultBuffer.append("\"price\":");
                            // Micros are divided by 1,000,000 in long arithmetic, so the fraction
                            // is dropped: 1990000 micros gives a price of 1, while signprice keeps
                            // the store's formatted text.
                            resultBuffer.append(priceValue/1000000);
                            resultBuffer.append(",");
                            resultBuffer.append("\"signprice\":\"");
                            resultBuffer.append(priceText);
                            resultBuffer.append("\"}");

                            // A comma goes only between entries, so an empty list yields
                            // {"InfoList":[]}.
                            if(i != productInfoList.size() - 1) {
                                resultBuffer.append(",");
                            }
                        }
                        resultBuffer.append("]}");

                        Log.e(TAG, "拉取商品success:" + resultBuffer);
                        UnityPlayerActivity.CallToUnity("~CWarriorPaySDK","PullPurchaseProductsSuccess",resultBuffer.toString());
                    }

                    @Override
                    public void onFailed(String err) {
                        Log.e(TAG, "拉取商品 失败： " + err);

                        Map<String, Object> content = new HashMap<>();
                        content.put("result", 0);
                        content.put("other_info", err);
                        WarriorAnalytics.getInstance().event("pull_shop_item", content);

                        UnityPlayerActivity.CallToUnity("~CWarriorPaySDK","PullPurchaseProductsFailed",err);
                    }
                });
    }

    /**
     * Written on every Pay call and read back in onSuccess, so the id sent to Unity is the first
     * field of the most recent Pay argument.
     */
    private static String payCurParam = "";
    /**
     * params is "id,price", e.g. "gem_1,0.99" gives id "gem_1" and price 0.99; a missing second
     * field throws on the array index and a non-numeric one throws from Double.parseDouble.
     */
    public static void Pay(String params) {
        payCurParam = params;
        String[] paras = params.split(",");

        String id = paras[0];
        double price = Double.parseDouble(paras[1]);

        WarriorPayBridge.getInstance().pay(id, price, new WarriorPayBridgeCallback() {
            @Override
            public void onSuccess() {
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK","PaySuccess",payCurParam.split(",")[0]);
            }

            @Override
            public void onFailed(int err, String msg) {
                Log.e(TAG, "支付失败 : " + msg);
                // Only the message reaches Unity; the int error code is not forwarded.
                UnityPlayerActivity.CallToUnity("~CWarriorPaySDK","PayFail",msg);
            }
        });
    }
}
