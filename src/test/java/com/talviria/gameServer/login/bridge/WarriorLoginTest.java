/*
 * Checks that binding a Facebook account through WarriorLogin brings back the server user and the
 * save data that account already holds. The test first logs in with the same Facebook id through
 * LoginBridge, uploads "gold=7" and only then binds. The callback throws an AssertionError on
 * failure and stores a success in a one-element array, which the test polls.
 */
package com.talviria.gameServer.login.bridge;

import static org.junit.Assert.assertEquals;

import com.sdk.GameHost;
import com.sdk.login.LoginBridge;
import com.sdk.warriorServer.GameDataBridge;
import com.talviria.common.WarriorLoginType;
import com.talviria.gameServer.login.newBridge.WarriorBindAccountResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorBindAccountCallback;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarriorLoginTest {

    @Test
    public void bindingAnAccountBringsItsSaveData() {
        UnityPlayerActivity act = GameHost.launch();
        LoginBridge.InitSDK(act, false);
        LoginBridge.Login("1");
        GameHost.answerSignIn(act, "fb-400001");
        String login = GameHost.awaitUnity("~CWarriorLoginSDK.LoginSuccess(");
        GameDataBridge.UploadData("gold=7");
        GameHost.awaitUnity("~CWarriorServerSDK.UploadDataSuccess(");

        WarriorBindAccountResult[] got = new WarriorBindAccountResult[1];
        WarriorLogin.getInstance().bindThirdAccount(act, WarriorLoginType.Facebook, new WarriorBindAccountCallback<WarriorBindAccountResult>() {
            public void onSuccess(WarriorBindAccountResult result) {
                got[0] = result;
            }

            public void onFailed(int step, String code) {
                throw new AssertionError(step + " " + code);
            }
        });
        GameHost.answerSignIn(act, "fb-400001");
        GameHost.idleUntil(() -> got[0] != null);
        // The first number in LoginSuccess is the user id: splitting
        // "~CWarriorLoginSDK.LoginSuccess(42,7)" on '(' or ',' puts 42 at index 1.
        assertEquals(login.split("[(,]")[1], got[0].getServerUserId());
        assertEquals("gold=7", got[0].getGameData());
        // Facebook comes back as account type "1", the same string LoginBridge.Login uses for it.
        assertEquals("1", got[0].getAccountType());
    }
}
