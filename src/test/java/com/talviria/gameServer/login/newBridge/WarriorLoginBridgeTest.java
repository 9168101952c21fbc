/*
 * Exercises WarriorLoginBridge's login and third-party binding through callbacks, with sign-in
 * screens answered by GameHost. Got implements both callback interfaces and stores whichever
 * outcome arrives, and await idles until one of them is set. The login and bind helpers each wrap
 * one call, and bind answers the sign-in screen between the call and the wait. The tests cover
 * overlapping logins, the cached user id across launches, a bind that moves to the account's
 * existing holder, and a cancelled sign-in.
 */
package com.talviria.gameServer.login.newBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sdk.GameHost;
import com.sdk.login.LoginBridge;
import com.talviria.gameServer.login.bridge.WarriorLoginUnifyResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorLoginCallBack;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarriorLoginBridgeTest {

    /**
     * result and code stay null until an answer arrives, which is how await tells that a call is
     * still pending.
     */
    static class Got<T> implements WarriorLoginCallBack<T>, WarriorBindThridAccountCallback<T> {
        T result;
        String code;

        public void onSuccess(T r) {
            result = r;
        }

        public void onFailed(String c) {
            code = c;
        }

        /**
         * Returns once either field is set, so the caller must check which one. login() reads
         * result directly and throws a NullPointerException if the call failed.
         */
        Got<T> await() {
            GameHost.idleUntil(() -> result != null || code != null);
            return this;
        }
    }

    private static String login(UnityPlayerActivity act) {
        Got<WarriorLoginUnifyResult> got = new Got<>();
        WarriorLoginBridge.getInstance().login(act, got);
        return got.await().result.getServerUserId();
    }

    /** Binds the account that the sign-in screen is answered with, or cancels it when accountId is null. */
    private static Got<WarriorBindAccountResult> bind(UnityPlayerActivity act, String type, String accountId) {
        Got<WarriorBindAccountResult> got = new Got<>();
        WarriorLoginBridge.getInstance().bindThirdAccount(act, type, got);
        GameHost.answerSignIn(act, accountId);
        return got.await();
    }

    @Test
    public void loginThenBindGoogle() {
        UnityPlayerActivity act = GameHost.launch();
        // Server user ids are all-digit strings.
        assertTrue(login(act).matches("\\d+"));
        WarriorBindAccountResult result = bind(act, "google", "google-300001").result;
        assertTrue(result.getServerUserId().matches("\\d+"));
        assertTrue(result.getLoginTime().matches("\\d+"));
        assertEquals("google", result.getAccountType());
        assertEquals("google-300001", result.getAccountId());
    }

    @Test
    public void overlappingLoginsEachGetTheirAnswer() {
        UnityPlayerActivity act = GameHost.launch();
        Got<WarriorLoginUnifyResult> first = new Got<>();
        Got<WarriorLoginUnifyResult> second = new Got<>();
        WarriorLoginBridge.getInstance().login(act, first);
        WarriorLoginBridge.getInstance().login(act, second);
        // Both callbacks must get a result; if the bridge kept only the latest callback, the first
        // one would never be answered.
        assertNotNull(first.await().result);
        assertNotNull(second.await().result);
    }

    @Test
    public void nextLoginReusesTheCachedUserId() {
        String first = login(GameHost.launch());
        // a new process on a new device id: the cached user id wins
        assertEquals(first, login(GameHost.launch()));
    }

    @Test
    public void bindingAnAccountAnotherUserHoldsSwitchesToThatUser() {
        UnityPlayerActivity act = GameHost.launch();
        LoginBridge.InitSDK(act, false);
        LoginBridge.Login("1");
        GameHost.answerSignIn(act, "fb-300001");
        // The Facebook account is logged in first through LoginBridge, so fb-300001 already
        // belongs to holder before the bind.
        String holder = GameHost.awaitUnity("~CWarriorLoginSDK.LoginSuccess(").split("[(,]")[1];
        String own = login(act);
        // The bridge's own login must give a different user, or the switch could not be seen.
        assertNotEquals(holder, own);
        assertEquals(holder, bind(act, "facebook", "fb-300001").result.getServerUserId());
        // After the bind, the next login still returns the holder, so the switch lasts.
        assertEquals(holder, login(act));
    }

    @Test
    public void cancelledFacebookSignInFails() {
        UnityPlayerActivity act = GameHost.launch();
        // A null account id cancels the sign-in, which fails with code 1004, as it does for
        // LoginBridge.
        assertEquals("1004", bind(act, "facebook", null).code);
    }
}
