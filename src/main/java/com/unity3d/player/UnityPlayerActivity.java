/*
 * The app's start: Android launches this activity, which keeps itself in inst for the bridges in
 * com.sdk.* and starts the SDK. CallToUnity hands a message to a game object in the engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.talviria.core.WarriorGame;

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

    public static void CallToUnity(String gameObject, String method, String message)
    {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
