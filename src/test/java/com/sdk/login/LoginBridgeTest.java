/*
 * Drives LoginBridge as the Unity side would. Each test launches the host activity, initialises
 * the bridge and starts a login from a type string, then reads the message sent back to
 * CWarriorLoginSDK. Types "1" and "2" open a sign-in screen that GameHost answers with an account
 * id or cancels, so signIn must answer between Login and the wait. Captured log output is cleared
 * before each login so that an earlier login's answer is not picked up.
 */
package com.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.GameHost;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServerStub;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

    private static String login(String type) {
        ShadowLog.clear();
        LoginBridge.Login(type);
        return GameHost.awaitUnity("~CWarriorLoginSDK.Login");
    }

    /** A Facebook ("1") or Google ("2") login whose sign-in screen is answered with accountId, or cancelled when that is null. */
    private static String signIn(UnityPlayerActivity act, String type, String accountId) {
        ShadowLog.clear();
        LoginBridge.Login(type);
        GameHost.answerSignIn(act, accountId);
        return GameHost.awaitUnity("~CWarriorLoginSDK.Login");
    }

    @Test
    public void touristFacebookAndGoogleLogIn() {
        UnityPlayerActivity act = GameHost.launch();
        LoginBridge.InitSDK(act, true);
        assertEquals("true", LoginBridge.IsDebugMode());
        Set<String> users = new HashSet<>();
        for (String got : new String[] {login("0"), signIn(act, "1", "fb-100001"), signIn(act, "2", "google-200001")}) {
            // LoginSuccess carries two numbers, and the first is captured as the server user id:
            // "~CWarriorLoginSDK.LoginSuccess(42,7)" gives 42.
            Matcher success = Pattern.compile("~CWarriorLoginSDK\\.LoginSuccess\\((\\d+),\\d+\\)").matcher(got);
            assertTrue(got, success.matches());
            users.add(success.group(1));
        }
        // Three distinct ids show that the tourist, Facebook and Google logins each got their own
        // user.
        assertEquals(3, users.size());
    }

    @Test
    public void overlappingLoginsBothSucceed() {
        LoginBridge.InitSDK(GameHost.launch(), false);
        ShadowLog.clear();
        LoginBridge.Login("0");
        LoginBridge.Login("0");
        // Both calls are made before any answer arrives. The test ends only when two LoginSuccess
        // messages have been sent, so neither login may swallow the other.
        GameHost.idleUntil(() -> GameHost.unityMessages().stream().filter(m -> m.startsWith("~CWarriorLoginSDK.LoginSuccess(")).count() == 2);
    }

    @Test
    public void loginBeforeTheDynamicAnswerFails() {
        synchronized (GameServerStub.DYNAMIC) { // holds the server's dynamic answer back
            LoginBridge.InitSDK(GameHost.start(), false);
            // The login runs while the lock is held, so it comes before the dynamic answer, and
            // the bridge reports code 1000.
            assertEquals("~CWarriorLoginSDK.LoginFail(1000)", login("0"));
        }
    }

    @Test
    public void unknownLoginTypeFails() {
        LoginBridge.InitSDK(GameHost.launch(), false);
        // "7" is not a login type the bridge handles, which gives code 1001.
        assertEquals("~CWarriorLoginSDK.LoginFail(1001)", login("7"));
    }

    @Test
    public void cancelledGoogleSignInFails() {
        UnityPlayerActivity act = GameHost.launch();
        LoginBridge.InitSDK(act, false);
        // A null account id cancels the Google sign-in screen, which fails with code 1004.
        assertEquals("~CWarriorLoginSDK.LoginFail(1004)", signIn(act, "2", null));
    }
}
