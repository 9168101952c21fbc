/*
 * The answer of an account binding on the old bridge: the result, or the failed step (1 the
 * login, 2 the save-data request) with its failure code.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

public interface WarriorBindAccountCallback<T> {

    void onSuccess(T result);

    void onFailed(int step, String code);
}
