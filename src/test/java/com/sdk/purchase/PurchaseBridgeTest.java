/*
 * Exercises PurchaseBridge against the BillingClient stub and checks the text each call sends back
 * to CWarriorPaySDK. setUp launches the host and initialises the bridge. The stub posts its setup
 * answer to the main looper, so the bridge counts as connected only after connect() lets that run.
 * A test that skips connect() gets the stub's disconnected answer.
 */
package com.sdk.purchase;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.sdk.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseBridgeTest {

    private static final String SDK = "~CWarriorPaySDK.";

    @Before
    public void setUp() {
        PurchaseBridge.InitSDK(GameHost.launch());
    }

    private static void connect() {
        // The condition is already true, so this only lets GameHost run the main looper, which
        // delivers the setup answer the stub posted.
        GameHost.idleUntil(() -> true);
    }

    @Test
    public void pullReturnsCatalogueProductsOnly() {
        connect();
        PurchaseBridge.PullPurchaseProducts("gem_1,unknown,gem_2");
        // "unknown" is not in the catalogue and is dropped. price holds the whole-unit part of the
        // formatted price: 0 for $0.99 and 4 for $4.99.
        assertEquals(SDK + "PullPurchaseProductsSuccess({\"InfoList\":[{\"id\":\"gem_1\",\"price\":0,\"signprice\":\"$0.99\"},"
                + "{\"id\":\"gem_2\",\"price\":4,\"signprice\":\"$4.99\"}]})", GameHost.awaitUnity(SDK + "PullPurchaseProducts"));
    }

    @Test
    public void pullBeforeConnectionFails() throws Exception {
        PurchaseBridge.PullPurchaseProducts("gem_1");
        assertEquals(SDK + "PullPurchaseProductsFailed(Billing service is not connected.)",
                GameHost.awaitUnity(SDK + "PullPurchaseProducts"));
        // The failed pull is also logged as a pull_shop_item analytics record with result 0.
        assertEquals(0, GameHost.records("pull_shop_item").get(0).getJSONObject("properties").getInt("pull_shop_item_result"));
    }

    @Test
    public void unpaidPurchaseFails() {
        connect();
        PurchaseBridge.Pay("gem_1,0.99");
        // Without nextPurchasePaid the stub answers USER_CANCELED, and its debug message is passed
        // through to Unity.
        assertEquals(SDK + "PayFail(The user canceled the purchase.)", GameHost.awaitUnity(SDK + "Pay"));
    }

    @Test
    public void paidPurchaseSucceeds() {
        connect();
        // The stub clears this flag after one purchase, so it affects only this Pay.
        BillingClient.nextPurchasePaid = true;
        PurchaseBridge.Pay("gem_2,4.99");
        assertEquals(SDK + "PaySuccess(gem_2)", GameHost.awaitUnity(SDK + "Pay"));
    }

    @Test
    public void payForUnknownProductFails() {
        connect();
        PurchaseBridge.Pay("unknown,1");
        // The failure text names the id that the catalogue lacks.
        assertEquals(SDK + "PayFail(product not found: unknown)", GameHost.awaitUnity(SDK + "Pay"));
    }
}
