/*
 * The app's start: Android launches this activity, which keeps itself in inst for the bridges in
 * com.sdk.* and starts the SDK. Activity results go on to the Facebook and Google sign-ins.
 * CallToUnity hands a message to a game object in the engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talviria.core.WarriorGame;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorFacebookLogin;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorGoogleLogin;

public class UnityPlayerActivity extends Activity
{
    public static UnityPlayerActivity inst;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inst = this;
        WarriorGame.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        WarriorFacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        WarriorGoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void CallToUnity(String gameObject, String method, String message)
    {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
