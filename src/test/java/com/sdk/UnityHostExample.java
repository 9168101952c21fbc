/*
 * Runs one game session through every bridge in turn: login, game-data upload, read and delete,
 * analytics, a rewarded ad, the usual ad hooks and store purchases. Each call that answers Unity
 * asynchronously is followed by awaitUnity on that answer's prefix, so the next step starts only
 * once the previous answer has arrived. The run ends by printing every message Unity got.
 */
package com.sdk;

import com.sdk.Usual.UsualBridge;
import com.sdk.ad.WarriorAdBridge;
import com.sdk.analytics.WarriorAnalyticsBridge;
import com.sdk.login.LoginBridge;
import com.sdk.purchase.PurchaseBridge;
import com.sdk.warriorServer.GameDataBridge;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's part. GameHost starts the game-server stand-in, gives the
 * device its part and launches UnityPlayerActivity; then the bridges are called as the game's
 * scripts call them. The log shows what Unity receives and what analytics records.
 * Run with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playTheGame() {
        ShadowLog.stream = System.out;
        UnityPlayerActivity act = GameHost.launch();

        // InitSDK comes before Login, and Login's answer is awaited before the role's creation
        // time is set.
        LoginBridge.InitSDK(act, true);
        LoginBridge.Login("0");
        GameHost.awaitUnity("~CWarriorLoginSDK.Login");
        // The timestamp is in seconds, so the millisecond clock is divided by 1000.
        LoginBridge.SetCreateRoleTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));

        GameDataBridge.UploadData("{\"level\":3,\"gold\":120}");
        GameHost.awaitUnity("~CWarriorServerSDK.UploadData");
        GameDataBridge.RequestData();
        GameHost.awaitUnity("~CWarriorServerSDK.GameData");
        GameDataBridge.DeleteData();
        GameHost.awaitUnity("~CWarriorServerSDK.DeleteData");

        WarriorAnalyticsBridge.InitSDK(act);
        WarriorAnalyticsBridge.SetDynamicSuperPropertiesDelegate("{\"vip_level\":2}");
        WarriorAnalyticsBridge.CustomEvent("level_up;{\"level\":4}");
        WarriorAnalyticsBridge.SetUserProperty("set;{\"level\":4}");

        WarriorAdBridge.InitSDK(act);
        // The argument is the placement and the trigger joined by ';'. The prefix "~CMaxAdSDK."
        // below matches either of the ad's answers to Unity.
        WarriorAdBridge.ShowAd("revive;no_coins");
        GameHost.awaitUnity("~CMaxAdSDK.");

        UsualBridge.OnAdRevenuePaid(0.05, "AppLovin", "MainScene", "rewarded-unit");
        UsualBridge.OnAdHidden(true, "rewarded-unit", "MainScene", "AppLovin");
        UsualBridge.CallEvaluateWindow();
        // With a condition that is already true, idleUntil runs the main looper once, so the work
        // these calls queued finishes before purchases begin.
        GameHost.idleUntil(() -> true);

        PurchaseBridge.InitSDK(act);
        GameHost.idleUntil(() -> true);
        // Product ids are separated by commas. Pay takes the id and the price, also joined by a
        // comma.
        PurchaseBridge.PullPurchaseProducts("gem_1,gem_2");
        GameHost.awaitUnity("~CWarriorPaySDK.PullPurchaseProducts");
        PurchaseBridge.Pay("gem_1,0.99");
        GameHost.awaitUnity("~CWarriorPaySDK.Pay");

        System.out.println("\nUnity received:");
        GameHost.unityMessages().forEach(System.out::println);
    }
}
