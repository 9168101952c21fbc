/*
 * The answer of a sign-in or login: the result, or a failure code ("1004" the player cancelled,
 * "1003" a sign-in error, "1000" the server's dynamic config has not come yet, "1001" an unknown
 * login type, or a game server code).
 */
package com.talviria.gameServer.login.thirdPartyLogin;

public interface WarriorLoginCallBack<T> {

    void onSuccess(T result);

    void onFailed(String code);
}
