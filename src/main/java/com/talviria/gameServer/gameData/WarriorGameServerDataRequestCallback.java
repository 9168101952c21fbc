/*
 * The answer of a save-data request: the saved data ("" when there is none), or a failure code.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerDataRequestCallback {

    void onSuccess(String data);

    void onFailed(String code);
}
