/*
 * The answer of a save-data upload: success, or a failure code.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerDataUploadCallback {

    void onSuccess();

    void onFailed(String code);
}
