/*
 * Stand-in for ThinkingData's ThinkingAnalyticsSDK (not served here). Instead of sending, it
 * builds each record as the SDK would send it (type, event name, distinct id, time and the
 * properties, the dynamic super properties under the event's own) and writes it to the log as one
 * JSON line under the tag "ThinkingAnalytics". The device id is a random id kept in
 * SharedPreferences; enableAutoTrack records ta_app_install on the first launch and ta_app_start.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalytics";

    private static Map<String, ThinkingAnalyticsSDK> m_Instances = new HashMap<>();

    public enum AutoTrackEventType { APP_START, APP_END, APP_CRASH, APP_INSTALL }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private final SharedPreferences m_Pref;
    private String m_DistinctId;
    private DynamicSuperPropertiesTracker m_DynamicTracker;

    private ThinkingAnalyticsSDK(TDConfig config) {
        m_Pref = config.m_Context.getSharedPreferences("ta_" + config.m_AppId, Context.MODE_PRIVATE);
        m_DistinctId = getDeviceId();
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (ThinkingAnalyticsSDK.class) {
            ThinkingAnalyticsSDK instance = m_Instances.get(config.m_AppId);
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(config);
                m_Instances.put(config.m_AppId, instance);
            }
            return instance;
        }
    }

    public void identify(String distinctId) {
        m_DistinctId = distinctId;
    }

    public String getDeviceId() {
        String deviceId = m_Pref.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            m_Pref.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        if (eventTypeList.contains(AutoTrackEventType.APP_INSTALL) && !m_Pref.getBoolean("installed", false)) {
            m_Pref.edit().putBoolean("installed", true).apply();
            track("ta_app_install", new JSONObject());
        }
        // APP_END and APP_CRASH are ignored here and ta_app_start is recorded at once, whereas the
        // ThinkingData SDK records end and crash events and ties start and end to the app entering
        // the foreground and background.
        if (eventTypeList.contains(AutoTrackEventType.APP_START)) {
            track("ta_app_start", new JSONObject());
        }
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        m_DynamicTracker = tracker;
    }

    /**
     * Only the dynamic super properties are merged here. The static super properties and preset
     * properties that the ThinkingData SDK adds are left out.
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        if (m_DynamicTracker != null) {
            putAll(all, m_DynamicTracker.getDynamicSuperProperties());
        }
        putAll(all, properties);
        write("track", eventName, all);
    }

    public void user_add(JSONObject properties) {
        write("user_add", null, properties);
    }

    public void user_set(JSONObject properties) {
        write("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        write("user_setOnce", null, properties);
    }

    private static void putAll(JSONObject target, JSONObject source) {
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void write(String type, String eventName, JSONObject properties) {
        try {
            JSONObject record = new JSONObject();
            record.put("#type", type);
            if (eventName != null) {
                record.put("#event_name", eventName);
            }
            record.put("#distinct_id", m_DistinctId);
            record.put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            record.put("properties", properties);
            Log.i(TAG, record.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
