/*
 * Store purchases over Google Play Billing. init() builds the BillingClient and connects it;
 * pullProductInfoList() queries the details of in-app products; pay() queries one product's details
 * and launches the billing flow for it. A purchase that comes back PURCHASED is consumed (so it can
 * be bought again) and then reported as success; every other answer goes to onFailed with the
 * billing client's response code and debug message.
 */
package com.talviria.purchase.bridge;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.talviria.gameServer.purchase.googlePay.WarriorGooglePayProductListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * init registers this object as the billing client's PurchasesUpdatedListener. That is why the
 * outcome of every launched billing flow arrives in onPurchasesUpdated rather than in pay itself.
 */
public class WarriorPayBridge implements PurchasesUpdatedListener {

    private static final String TAG = "WarriorPayBridge";

    private static WarriorPayBridge m_Inst = null;

    /**
     * launchBillingFlow shows the store's purchase screen over this activity.
     */
    private Activity m_BindActivity = null;

    /**
     * Null until init; pullProductInfoList, pay and consume all call through it, so init must run
     * first.
     */
    private BillingClient m_BillingClient = null;

    /**
     * The callback of the latest pay(); the billing flow's outcome arrives in onPurchasesUpdated.
     */
    private WarriorPayBridgeCallback m_PayCallback = null;

    public static WarriorPayBridge getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorPayBridge();
        }
        return m_Inst;
    }

    public void init(Activity act){
        m_BindActivity = act;

        // setListener(this) is what routes purchase results to onPurchasesUpdated.
        m_BillingClient = BillingClient.newBuilder(act)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        //连接谷歌支付服务，连上之前的请求会得到 SERVICE_DISCONNECTED
        m_BillingClient.startConnection(new BillingClientStateListener() {
            // The setup result is only logged. Nothing is retried or queued, so callers learn of a
            // failed connection only from the errors of their own later requests.
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "billing setup finished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // This listener does not reconnect; it only logs.
                Log.e(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * 拉取商品信息：ids 按内购商品查询，不存在的商品不会返回
     */
    public void pullProductInfoList(List<String> ids, WarriorGooglePayProductListCallback callback){
        queryProductDetails(ids, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // Any code other than OK reports only the debug message, since the product-list
                // callback takes a single string.
                if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                    callback.onFailed(billingResult.getDebugMessage());
                    return;
                }
                // An empty list still counts as success here.
                callback.onSuccess(productDetailsList);
            }
        });
    }

    /**
     * 支付：先查询商品信息，再拉起谷歌支付
     */
    public void pay(String id, double price, WarriorPayBridgeCallback callback){
        // Saved before the query because the purchase outcome arrives later in onPurchasesUpdated,
        // which reaches the caller only through this field. A later pay() overwrites it, and from
        // then on outcomes go to the newer callback.
        m_PayCallback = callback;

        List<String> ids = new ArrayList<>();
        ids.add(id);
        // The flow params need the product's ProductDetails, not just its id, so the one product
        // is looked up first.
        queryProductDetails(ids, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // Query errors go to this call's own callback with the billing code and message,
                // before any flow starts.
                if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                    callback.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                // An unknown id comes back as an empty list, and there is nothing to buy.
                if(productDetailsList.isEmpty()){
                    callback.onFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "product not found: " + id);
                    return;
                }

                List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                // With a single id queried, the first entry is that product.
                paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailsList.get(0))
                        .build());
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(paramsList)
                        .build();
                // The outcome, including a cancel by the player, comes back later in
                // onPurchasesUpdated.
                m_BillingClient.launchBillingFlow(m_BindActivity, flowParams);
            }
        });
    }

    /**
     * Every id is queried as an in-app (INAPP) product. The listener runs when the store answers.
     */
    private void queryProductDetails(List<String> ids, ProductDetailsResponseListener listener){
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for(String id : ids){
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        m_BillingClient.queryProductDetailsAsync(params, listener);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases){
        // Success needs both an OK code and a non-null list. Only the first purchase in the
        // PURCHASED state is consumed, and any others in the list are not looked at.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
            for(Purchase purchase : purchases){
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    consume(purchase);
                    // Returning here skips the failure report below. The caller is then answered
                    // from consume's listener instead.
                    return;
                }
            }
        }
        Log.e(TAG, "purchase failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // Cancelled flows, errors and lists without a PURCHASED entry all end here with the
        // billing result's code and message.
        m_PayCallback.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    /**
     * 消耗已付款的商品，消耗成功才算支付成功
     */
    private void consume(Purchase purchase){
        // The purchase token tells the store which purchase to consume. Consumption runs
        // asynchronously, and the caller hears of it only from the listener.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        m_BillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // On failure, the consume result's code and message reach onFailed, not the
                // purchase's.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    m_PayCallback.onSuccess();
                }
                else{
                    m_PayCallback.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });
    }
}
