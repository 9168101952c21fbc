/*
 * The answer of a save-data delete: success, or a failure code.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerDataDeleteCallback {

    void onSuccess();

    void onFailed(String code);
}
