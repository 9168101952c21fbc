/*
 * Checks what launching the host sets up in WarriorGame: the game config merged from shipped
 * values and the server's dynamic answer, the analytics records written at start-up, and Adjust's
 * event table. A dynamic key is put on the game server stub only for the launch and removed in
 * finally, so later tests never see it.
 */
package com.talviria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sdk.GameHost;
import com.talviria.adjust.WarriorAdjust;
import com.talviria.common.WarriorUtil;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarriorGameTest {

    @Test
    public void launchStartsTheSdk() throws Exception {
        GameServerStub.DYNAMIC.put("warrior_thinking_ad_view_cut", "1");
        UnityPlayerActivity act;
        try {
            act = GameHost.launch();
        } finally {
            GameServerStub.DYNAMIC.remove("warrior_thinking_ad_view_cut");
        }
        // the shipped config, with the server's dynamic answer merged in
        assertEquals("http://localhost:18765", WarriorGame.getInstance().getGameConfig("game_server_url"));
        assertEquals("1", WarriorGame.getInstance().getGameConfig("warrior_thinking_ad_view_cut"));
        // A key that is not in the config gives an empty string, not null.
        assertEquals("", WarriorGame.getInstance().getGameConfig("no_such_key"));

        // Each test starts with fresh preferences, so this launch counts as the install:
        // ta_app_install is recorded once, next to ta_app_start.
        assertEquals(1, GameHost.records("ta_app_install").size());
        assertEquals(1, GameHost.records("ta_app_start").size());
        JSONObject once = GameHost.records("user_setOnce").get(0).getJSONObject("properties");
        assertEquals("0.3.1", once.getString("app_version"));
        assertEquals(WarriorUtil.GetAndroidID(act), once.getString("device_id"));
        // user_set is written after launch returns, so the test waits for it instead of reading at
        // once.
        GameHost.idleUntil(() -> !GameHost.records("user_set").isEmpty());
        assertEquals(GameHost.ADVERTISING_ID,
                GameHost.records("user_set").get(0).getJSONObject("properties").getString("gaid_or_idfa"));

        assertNotNull(WarriorAdjust.getInstance().getAdjustEvent("login"));
    }
}
