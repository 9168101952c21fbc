/*
 * Stand-in for Google Play Billing's BillingClient (the Play Store is not here). Same package, names
 * and signatures as the real library for the members our code calls. Like the real client it answers
 * SERVICE_DISCONNECTED while it is not connected, and posts its asynchronous answers to the main
 * looper. Products come from the catalogue billing_catalogue.txt in stubs/; ids not in it are not
 * returned. Every purchase comes back unpaid (USER_CANCELED) unless test code sets nextPurchasePaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    /** For test code only: the next purchase comes back paid (PURCHASED, with a token); resets itself. */
    public static boolean nextPurchasePaid = false;

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener m_Listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            m_Listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(m_Listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener m_Listener;
    private final Handler m_MainHandler = new Handler(Looper.getMainLooper());
    private boolean m_Connected = false;
    /** Tokens of paid purchases not consumed yet. */
    private final Set<String> m_UnconsumedTokens = new HashSet<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        m_Listener = listener;
    }

    public void startConnection(BillingClientStateListener listener) {
        m_MainHandler.post(() -> {
            m_Connected = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // Not connected: answered at once, as the real client does.
        if (!m_Connected) {
            listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        Map<String, ProductDetails> catalogue = loadCatalogue();
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.m_ProductList) {
            if (ProductType.INAPP.equals(product.m_ProductType) && catalogue.containsKey(product.m_ProductId)) {
                found.add(catalogue.get(product.m_ProductId));
            }
        }
        m_MainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!m_Connected) {
            BillingResult result = disconnected();
            m_MainHandler.post(() -> m_Listener.onPurchasesUpdated(result, null));
            return result;
        }
        if (nextPurchasePaid) {
            nextPurchasePaid = false;
            Purchase purchase = new Purchase(UUID.randomUUID().toString());
            m_UnconsumedTokens.add(purchase.getPurchaseToken());
            m_MainHandler.post(() -> m_Listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        } else {
            m_MainHandler.post(() -> m_Listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The user canceled the purchase."), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.m_PurchaseToken;
        if (!m_Connected) {
            listener.onConsumeResponse(disconnected(), token);
            return;
        }
        BillingResult result = m_UnconsumedTokens.remove(token)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No unconsumed purchase has this token.");
        m_MainHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    /** Lines "id,price in micros,formatted price"; '#' starts a comment line. */
    private static Map<String, ProductDetails> loadCatalogue() {
        Map<String, ProductDetails> catalogue = new HashMap<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing_catalogue.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",", 3);
                catalogue.put(fields[0], new ProductDetails(fields[0], Long.parseLong(fields[1]), fields[2]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return catalogue;
    }
}
