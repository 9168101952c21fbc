/*
 * Checks GameDataBridge's save-data calls and the answers they send to CWarriorServerSDK. The
 * first test logs in as a tourist, then uploads, requests and deletes the save. The second shows
 * RequestData answering an empty GameDataFail when no login took place.
 */
package com.sdk.warriorServer;

import static org.junit.Assert.assertEquals;

import com.sdk.GameHost;
import com.sdk.login.LoginBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataBridgeTest {

    @Test
    public void uploadRequestAndDeleteTheSaveData() {
        LoginBridge.InitSDK(GameHost.launch(), false);
        LoginBridge.Login("0");
        // Waiting for LoginSuccess makes sure a user exists before the upload is sent.
        GameHost.awaitUnity("~CWarriorLoginSDK.LoginSuccess(");
        GameDataBridge.UploadData("{\"level\":3}");
        assertEquals("~CWarriorServerSDK.UploadDataSuccess()", GameHost.awaitUnity("~CWarriorServerSDK.UploadData"));
        GameDataBridge.RequestData();
        // The requested data comes back as exactly the JSON text that was uploaded.
        assertEquals("~CWarriorServerSDK.GameDataSuccess({\"level\":3})", GameHost.awaitUnity("~CWarriorServerSDK.GameData"));
        GameDataBridge.DeleteData();
        assertEquals("~CWarriorServerSDK.DeleteDataSuccess()", GameHost.awaitUnity("~CWarriorServerSDK.DeleteData"));
    }

    @Test
    public void requestWithoutLoginFails() {
        GameHost.launch();
        GameDataBridge.RequestData();
        assertEquals("~CWarriorServerSDK.GameDataFail()", GameHost.awaitUnity("~CWarriorServerSDK.GameData"));
    }
}
