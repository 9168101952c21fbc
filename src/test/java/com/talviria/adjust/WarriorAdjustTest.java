/*
 * Checks that WarriorAdjust turns login, ad-revenue and custom events into Adjust activity
 * packages with the expected tokens and revenue. It also checks that an instance whose event
 * tokens are not parsed yet returns null for an event and tracks the login without throwing.
 */
package com.talviria.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.sdk.GameHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarriorAdjustTest {

    @Test
    public void trackedEventsReachAdjust() {
        GameHost.launch();
        WarriorAdjust.getInstance().trackLoginEvent();
        WarriorAdjust.getInstance().trackAdRevenue(0.5, "AppLovin", "unit-1");
        WarriorAdjust.getInstance().trackCustomEvent("abc123", 2.5);

        // after the launch's session: login's token (the tenth), the ad revenue, the custom event
        List<ActivityPackage> queue = GameHost.adjustPackages(4);
        assertEquals("aaa010", queue.get(1).getParameters().get("event_token"));
        assertEquals(ActivityKind.AD_REVENUE, queue.get(2).getActivityKind());
        assertEquals("0.5", queue.get(2).getParameters().get("revenue"));
        assertEquals("abc123", queue.get(3).getParameters().get("event_token"));
        // Custom-event revenue is formatted with five decimals, so 2.5 becomes "2.50000", while ad
        // revenue keeps "0.5".
        assertEquals("2.50000", queue.get(3).getParameters().get("revenue"));
    }

    @Test
    public void noEventBeforeTheTokensAreParsed() {
        GameHost.launch();
        WarriorAdjust adjust = new WarriorAdjust();
        adjust.initSDK(RuntimeEnvironment.getApplication(), "abcdefghijkl");
        // This new instance has been initialised but holds no parsed event tokens yet, so the
        // login event is null and trackLoginEvent must return quietly.
        assertNull(adjust.getAdjustEvent("login"));
        adjust.trackLoginEvent();
    }
}
