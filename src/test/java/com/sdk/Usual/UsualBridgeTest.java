/*
 * Checks how UsualBridge turns ad revenue and ad-close reports into Firebase events, Adjust
 * packages and ThinkingData records, and how the game config and the role's creation time change
 * them. Each test starts from its own launch in setUp, which resets the SDK's singletons.
 */
package com.sdk.Usual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.GameHost;
import com.sdk.login.LoginBridge;
import com.talviria.common.WarriorGameInfo;
import com.talviria.core.WarriorGame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsualBridgeTest {

    @Before
    public void setUp() {
        GameHost.launch();
    }

    /**
     * Collects the value parameter of each logged Firebase line that is the name, a space and a
     * JSON object, in log order.
     */
    private static List<Double> firebase(String name) throws Exception {
        List<Double> values = new ArrayList<>();
        for (String line : GameHost.firebaseEvents()) {
            if (line.startsWith(name + " ")) {
                values.add(new JSONObject(line.substring(name.length() + 1)).getDouble("value"));
            }
        }
        return values;
    }

    /**
     * A full rewarded view: the revenue is paid first, then the ad closes with the reward earned,
     * the same order the rewarded ad unit reports them in.
     */
    private static void watchAd(double revenue) {
        UsualBridge.OnAdRevenuePaid(revenue, "AppLovin", "revive", "unit-1");
        UsualBridge.OnAdHidden(true, "unit-1", "revive", "AppLovin");
    }

    @Test
    public void revenuePaidSendsTheCountryConvertedRevenue() throws Exception {
        // With JP:3;US:2 and the test device in the US, 0.01 × 2 = 0.02 is expected in both
        // Firebase events and in Adjust's revenue parameter.
        WarriorGame.getInstance().mergeGameConfig(new JSONObject("{\"warrior_ecpm_rates\":\"JP:3;US:2\"}"));
        UsualBridge.OnAdRevenuePaid(0.01, "AppLovin", "revive", "unit-1");
        assertEquals(List.of(0.02), firebase("ad_impression"));
        assertEquals(List.of(0.02), firebase("Ad_Impression_Revenue"));
        // Adjust's first queued package is the session, so index 1 is the revenue package.
        assertEquals("0.02", GameHost.adjustPackages(2).get(1).getParameters().get("revenue"));
    }

    @Test
    public void watchedAdIsCountedAndBatchedToFirebase() throws Exception {
        watchAd(0.004);
        JSONObject view = GameHost.records("ad_view").get(0).getJSONObject("properties");
        // A rewarded close gives state 3. The unrewarded close in adViewCutSendsOnlyWatchedAds
        // gives 8.
        assertEquals(3, view.getInt("ad_view_state"));
        assertEquals(0.004, view.getDouble("ad_view_revenue"), 1e-9);
        assertEquals(1, GameHost.records("user_add").get(0).getJSONObject("properties").getInt("total_ad_time"));
        assertTrue(GameHost.records("user_setOnce").stream().anyMatch(r -> r.optJSONObject("properties").has("first_ad_time")));
        assertEquals(1, WarriorGameInfo.getInstance().getAdTotalNum());

        // 0.004 three times passes 0.01 once; the fourth ad starts a new batch
        watchAd(0.004);
        watchAd(0.004);
        watchAd(0.004);
        // The first three ads make one batch of 0.012. The fourth ad's 0.004 stays as the running
        // total and sends nothing.
        assertEquals(1, firebase("Total_Ads_Revenue").size());
        assertEquals(0.012, firebase("Total_Ads_Revenue").get(0), 1e-9);
        assertEquals(0.004, WarriorGameInfo.getInstance().getAdTotalFirebaseEventRevenue(), 1e-9);
    }

    @Test
    public void ltvEventsFollowTheTimeLimitAndAreSentOnce() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The role was created 100 seconds ago, inside Initial_ltv's window. Two ads give a single
        // Initial_ltv of 0.03 because the event is recorded after the first one.
        LoginBridge.SetCreateRoleTimeStamp(String.valueOf(now - 100));
        watchAd(0.03);
        watchAd(0.03);
        assertEquals(List.of(0.03), firebase("Initial_ltv"));
        assertEquals("Initial_ltv", WarriorGameInfo.getInstance().getLtvEventRecord());
        // session, ad revenue, Initial_ltv's token (the third), ad revenue
        assertEquals("aaa003", GameHost.adjustPackages(4).get(2).getParameters().get("event_token"));

        // past firstltv's day, inside secondeltv's three days
        LoginBridge.SetCreateRoleTimeStamp(String.valueOf(now - 100000));
        // Three more ads bring the running revenue to five times 0.03, or 0.15. secondeltv carries
        // that total and is appended to the record after Initial_ltv.
        watchAd(0.03);
        watchAd(0.03);
        watchAd(0.03);
        assertEquals(0, firebase("firstltv").size());
        assertEquals(0.15, firebase("secondeltv").get(0), 1e-9);
        assertEquals("Initial_ltv,secondeltv", WarriorGameInfo.getInstance().getLtvEventRecord());
    }

    @Test
    public void adViewCutSendsOnlyWatchedAds() throws Exception {
        // An unrewarded close is still recorded as an ad view, with state 8.
        UsualBridge.OnAdHidden(false, "unit-1", "revive", "AppLovin");
        assertEquals(8, GameHost.records("ad_view").get(0).getJSONObject("properties").getInt("ad_view_state"));

        // With warrior_thinking_ad_view_cut set to "1", the unrewarded close adds no record, so
        // the count stays at one.
        WarriorGame.getInstance().mergeGameConfig(new JSONObject("{\"warrior_thinking_ad_view_cut\":\"1\"}"));
        UsualBridge.OnAdHidden(false, "unit-1", "revive", "AppLovin");
        assertEquals(1, GameHost.records("ad_view").size());
    }
}
