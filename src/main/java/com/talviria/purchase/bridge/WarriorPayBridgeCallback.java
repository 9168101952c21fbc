/*
 * Answer of WarriorPayBridge.pay: paid and consumed, or the billing client's response code and
 * debug message.
 */
package com.talviria.purchase.bridge;

public interface WarriorPayBridgeCallback {
    void onSuccess();

    void onFailed(int err, String msg);
}
