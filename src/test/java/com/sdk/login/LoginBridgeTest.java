package com.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sdk.GameHost;

import gameserver.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

    private static String login(String type) {
        LoginBridge.Login(type);
        return GameHost.awaitUnity("~CWarriorLoginSDK.Login");
    }

    @Test
    public void touristFacebookAndGoogleLogIn() {
        LoginBridge.InitSDK(GameHost.launch(), true);
        assertEquals("true", LoginBridge.IsDebugMode());
        for (String type : new String[] {"0", "1", "2"}) {
            assertTrue(login(type).matches("~CWarriorLoginSDK\\.LoginSuccess\\(\\d+,\\d+\\)"));
            ShadowLog.clear();
        }
    }

    @Test
    public void loginBeforeTheDynamicAnswerFails() {
        synchronized (GameServerStub.DYNAMIC) { // holds the server's dynamic answer back
            LoginBridge.InitSDK(GameHost.start(), false);
            assertEquals("~CWarriorLoginSDK.LoginFail(1000)", login("0"));
        }
    }

    @Test
    public void unknownLoginTypeFails() {
        LoginBridge.InitSDK(GameHost.launch(), false);
        assertEquals("~CWarriorLoginSDK.LoginFail(1001)", login("7"));
    }

    @Test
    public void cancelledGoogleSignInFails() {
        LoginBridge.InitSDK(GameHost.launch(), false);
        GoogleSignIn.cancelNextSignIn = true;
        assertEquals("~CWarriorLoginSDK.LoginFail(1004)", login("2"));
    }
}
