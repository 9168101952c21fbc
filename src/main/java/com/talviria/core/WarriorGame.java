/*
 * The SDK's core. init() is the start: it loads the game config from the assets, then starts the
 * player info, analytics, Firebase, Adjust and the game server client, in that order. The game
 * server's dynamic answer is merged into the same config. getLtvEvent checks the config's LTV
 * rules, written as "name:seconds:revenue:count" and separated by ';'.
 */
package com.talviria.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talviria.adjust.WarriorAdjust;
import com.talviria.common.WarriorGameInfo;
import com.talviria.firebaseAnalytics.WarriorFirebaseAnalytics;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.warriorAnalytics.WarriorAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorGame {

    private static final String TAG = "WarriorGame";

    private static final String CONFIG_FILE = "warrior_game_config.json";

    private static WarriorGame m_Inst = null;

    /**
     * Every value is kept as a string. The map starts empty, so getGameConfig still works when the
     * asset is missing.
     */
    private Map<String, String> m_GameConfig = new HashMap<>();

    public static WarriorGame getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGame();
        }
        return m_Inst;
    }

    public void init(Activity act){

        // Runs first because the next steps read the Adjust tokens and the server URL from the
        // config.
        loadGameConfig(act);

        WarriorGameInfo.getInstance().init(act);
        WarriorAnalytics.getInstance().init(act);
        WarriorFirebaseAnalytics.getInstance().init(act);
        // A key absent from the config reaches Adjust as "", not null.
        WarriorAdjust.getInstance().initSDK(act.getApplication(), getGameConfig("adjust_app_token"));
        WarriorAdjust.getInstance().parseEventParams(getGameConfig("adjust_event_tokens"));

        //请求服务器动态配置
        WarriorGameServer.getInstance().init(getGameConfig("game_server_url"));
    }

    private void loadGameConfig(Context context){
        // try-with-resources closes the asset stream. A missing file or bad JSON is only logged
        // and leaves the map as it was.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded only after all bytes are read, so a UTF-8 character split across two buffer
            // reads stays whole.
            mergeGameConfig(new JSONObject(out.toString("UTF-8")));
        }
        catch (IOException | JSONException e){
            Log.e(TAG, "game config error, " + e.getMessage());
        }
    }

    /**
     * 合并配置，同名的值被覆盖（启动配置与服务器动态配置）
     */
    public void mergeGameConfig(JSONObject json){
        // A later merge overwrites an earlier one, so a server key replaces the asset's value.
        // optString turns numbers into text, e.g. 1 becomes "1".
        Iterator<String> keyList = json.keys();
        while (keyList.hasNext()){
            String key = keyList.next();
            m_GameConfig.put(key, json.optString(key));
        }
    }

    public String getGameConfig(String key){
        String value = m_GameConfig.get(key);
        // A missing key gives "", never null, so callers can call equals or split directly.
        return value == null ? "" : value;
    }

    public boolean getDebugMode(){
        // Only the exact text "1" turns debug on; "true" does not.
        return getGameConfig("warrior_debug_mode").equals("1");
    }

    /**
     * 返回这些累计值能解锁的LTV事件：游戏时长在时限内，且广告总价值与总次数都达到下限
     */
    public List<String> getLtvEvent(long playGameTime, double totalAdRevenue, int totalAdNum){
        List<String> eventList = new ArrayList<>();
        // With no rules configured, split gives one empty rule, which the field-count check then
        // skips.
        for (String rule : getGameConfig("warrior_ltv_rules").split(";")) {
            String[] fields = rule.split(":");
            // A rule with fewer than four fields is skipped and extra fields are ignored; a field
            // that is not a number throws NumberFormatException out of this method.
            if (fields.length < 4) {
                continue;
            }
            // All three bounds are inclusive. The rule "d1:86400:0.5:3" with time 3600, revenue
            // 0.6 and count 3 adds "d1"; with time 90000 it does not.
            if (playGameTime <= Long.parseLong(fields[1])
                    && totalAdRevenue >= Double.parseDouble(fields[2])
                    && totalAdNum >= Integer.parseInt(fields[3])) {
                eventList.add(fields[0]);
            }
        }
        return eventList;
    }
}
