package com.sdk.analytics;

import static org.junit.Assert.assertEquals;

import com.sdk.GameHost;
import com.talviria.warriorAnalytics.WarriorThinkingAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarriorAnalyticsBridgeTest {

    @Before
    public void setUp() {
        WarriorAnalyticsBridge.InitSDK(GameHost.launch());
    }

    @Test
    public void bridgeSendsEventsAndUserProperties() throws Exception {
        WarriorAnalyticsBridge.SetDynamicSuperPropertiesDelegate("{\"vip\":2}");
        WarriorAnalyticsBridge.CustomEvent("level_up;{\"level\":4}");
        JSONObject levelUp = GameHost.records("level_up").get(0).getJSONObject("properties");
        // Event fields get the event name as a prefix, so level becomes level_up_level. The
        // dynamic super property vip is merged in without one.
        assertEquals(4, levelUp.getInt("level_up_level"));
        assertEquals(2, levelUp.getInt("vip"));

        // Error reports are logged as error_catch events, with the message under error_catch_msg.
        WarriorAnalyticsBridge.CustomEventErrorCatch("boom");
        assertEquals("boom", GameHost.records("error_catch").get(0).getJSONObject("properties").getString("error_catch_msg"));

        // The user-property argument is the mode and the JSON joined by ';'. In add mode the key
        // keeps its own name.
        WarriorAnalyticsBridge.SetUserProperty("add;{\"gold\":5}");
        assertEquals(5, GameHost.records("user_add").get(0).getJSONObject("properties").getInt("gold"));
    }

    @Test
    public void conversionDataIsTakenOnFirstLaunchOnly() throws Exception {
        // Counted first because the launch may already have written user_setOnce records.
        int before = GameHost.records("user_setOnce").size();
        Map<String, Object> data = new HashMap<>();
        data.put("is_first_launch", false);
        data.put("campaign", "spring");
        WarriorThinkingAnalytics.getInstance().setNewUserConversionData(data);
        // An is_first_launch of Boolean false adds no record.
        assertEquals(before, GameHost.records("user_setOnce").size());

        // The string "true" is accepted as a first launch.
        data.put("is_first_launch", "true");
        data.put("adgroup", "group-1");
        data.put("af_adset_id", null);
        data.put("install_time", "2026-01-02 03:04:05");
        WarriorThinkingAnalytics.getInstance().setNewUserConversionData(data);
        // adgroup becomes af_ad, a null value becomes an empty string, a missing media_source
        // becomes organic, and install_time becomes af_install_time.
        JSONObject once = GameHost.records("user_setOnce").get(before).getJSONObject("properties");
        assertEquals("group-1", once.getString("af_ad"));
        assertEquals("", once.getString("af_adset_id"));
        assertEquals("spring", once.getString("campaign"));
        assertEquals("organic", once.getString("media_source"));
        assertEquals("2026-01-02 03:04:05", once.getString("af_install_time"));
        // A length of exactly 8 pins the whole key set, so an added or dropped field fails the
        // test.
        assertEquals(8, once.length());
    }
}
