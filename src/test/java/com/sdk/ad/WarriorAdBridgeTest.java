/*
 * Checks that ShowAd answers AdNotReady to Unity until WarriorAdBridge.InitSDK has run. After
 * init, a rewarded view reaches Unity, Firebase and ThinkingData with its revenue and placement.
 */
package com.sdk.ad;

import static org.junit.Assert.assertEquals;

import com.sdk.GameHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarriorAdBridgeTest {

    @Test
    public void showsRewardedAdOnceInited() throws Exception {
        UnityPlayerActivity act = GameHost.launch();
        WarriorAdBridge.ShowAd("revive;no_coins");
        // Called before InitSDK, ShowAd answers Unity with AdNotReady at once.
        assertEquals("~CMaxAdSDK.AdNotReady()", GameHost.awaitUnity("~CMaxAdSDK."));

        WarriorAdBridge.InitSDK(act);
        WarriorAdBridge.ShowAd("revive;no_coins");
        assertEquals("~CMaxAdSDK.AdHidden(true)", GameHost.awaitUnity("~CMaxAdSDK.AdHidden("));
        // the stand-in ad earns 0.05; the US rate is 1.0
        String impression = GameHost.firebaseEvents().stream().filter(e -> e.startsWith("ad_impression ")).findFirst().get();
        // substring(14) drops the "ad_impression " prefix, which is 13 letters and a space.
        assertEquals(0.05, new JSONObject(impression.substring(14)).getDouble("value"), 1e-9);
        JSONObject view = GameHost.records("ad_view").get(0).getJSONObject("properties");
        assertEquals(0.05, view.getDouble("ad_view_revenue"), 1e-9);
        assertEquals("revive", view.getString("ad_view_sceneId"));
        assertEquals(3, view.getInt("ad_view_state"));
    }
}
