/*
 * Stand-in for the Unity engine (not rebuilt here): UnitySendMessage only logs what the game
 * would receive, under the tag "Unity", as gameObject.method(message).
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
