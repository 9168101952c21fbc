/*
 * The answer of a third-party account binding on the new bridge: the result, or a failure code.
 */
package com.talviria.gameServer.login.newBridge;

public interface WarriorBindThridAccountCallback<T> {

    void onSuccess(T result);

    void onFailed(String code);
}
