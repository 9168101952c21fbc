/*
 * Forwards save-data upload, fetch and delete requests from Unity to WarriorGameServerData. Each
 * request is answered with a success or fail message on the "~CWarriorServerSDK" receiver. The
 * methods return at once, and the reply arrives later through the callback.
 */
package com.sdk.warriorServer;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.talviria.gameServer.gameData.WarriorGameServerData;
import com.talviria.gameServer.gameData.WarriorGameServerDataDeleteCallback;
import com.talviria.gameServer.gameData.WarriorGameServerDataRequestCallback;
import com.talviria.gameServer.gameData.WarriorGameServerDataUploadCallback;

public class GameDataBridge {
    private static String TAG = "GameDataBridge";

    public static void UploadData(String data) {
        WarriorGameServerData.getInstance().uploadGameData(data, new WarriorGameServerDataUploadCallback() {
            @Override
            public void onSuccess() {
                UnityPlayerActivity.CallToUnity("~CWarriorServerSDK","UploadDataSuccess", "");
            }

            @Override
            public void onFailed(String msg) {
                // The failure text is dropped and Unity gets an empty string, as with every fail
                // message here.
                UnityPlayerActivity.CallToUnity("~CWarriorServerSDK","UploadDataFail", "");
            }
        });
    }

    public static void RequestData() {
        WarriorGameServerData.getInstance().requestGameData(new WarriorGameServerDataRequestCallback() {

            @Override
            public void onSuccess(String data) {
                // Only this success passes a payload: the data string from the server goes to
                // Unity unchanged.
                UnityPlayerActivity.CallToUnity("~CWarriorServerSDK","GameDataSuccess", data);
            }

            @Override
            public void onFailed(String reason) {
                UnityPlayerActivity.CallToUnity("~CWarriorServerSDK","GameDataFail", "");
            }
        });
    }

    public static void DeleteData() {
        WarriorGameServerData.getInstance().deleteGameData(new WarriorGameServerDataDeleteCallback() {
            @Override
            public void onSuccess() {
                UnityPlayerActivity.CallToUnity("~CWarriorServerSDK","DeleteDataSuccess", "");
            }

            @Override
            public void onFailed(String reason) {
                // Delete is the only failure whose reason is logged.
                Log.e(TAG, "Reason : " + reason);
                UnityPlayerActivity.CallToUnity("~CWarriorServerSDK","DeleteDataFail", "");
            }
        });
    }
}
