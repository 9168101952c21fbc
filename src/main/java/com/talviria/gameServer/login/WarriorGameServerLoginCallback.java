/*
 * The answer of a game server login: the server's user id, uuid and login time, or a failure code.
 */
package com.talviria.gameServer.login;

public interface WarriorGameServerLoginCallback {

    void onSuccess(String userId, String uuid, String loginTime);

    void onFailed(String code);
}
