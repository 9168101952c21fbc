/*
 * Wraps the Adjust SDK as a lazily created singleton. initSDK starts Adjust once in production
 * mode and forwards activity resume and pause to it. parseEventParams loads the event tokens that
 * the tracking methods look up by name. Login and ad-revenue tracking do nothing until initSDK has
 * run, while the custom-event methods skip that check and use the given name as the token.
 */
package com.talviria.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;
import java.util.Map;

public class WarriorAdjust {
    private static WarriorAdjust m_Inst = null;
    private static final String TAG = "WarriorAdjust";

    /**
     * Set before the SDK is configured, so a repeat initSDK call returns at once, even with a
     * different token.
     */
    private boolean m_IsInited = false;
    private Map<String, String> m_eventTokens = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WarriorAdjust getInstance() {
        if (m_Inst == null) {
            m_Inst = new WarriorAdjust();
        }
        return m_Inst;
    }

    public void initSDK(Application application, String appToken) {
        if (m_IsInited) {
            return;
        }
        m_IsInited = true;

        // Always uses the production environment, with verbose logging set below.
        AdjustConfig config = new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d(TAG, "Attribution callback called!");
                Log.d(TAG, "Attribution: " + attribution.toString());
            }
        });

        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // Registers callbacks that pass each activity's resume and pause to Adjust, which uses
        // them to track sessions.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Maps positions in a comma-separated token list to fixed keys: index 0 is "purchase", 9 is
     * "login" and 10 is "aj_rv_ad_view". For example, "t0,t1" fills only purchase and
     * first_purchase. Each call replaces the whole map, and fields past index 10 are ignored.
     */
    public void parseEventParams(String params) {
        m_eventTokens = new HashMap<>();
        String[] paramsArray = params.split(",");
        if(paramsArray.length > 0) m_eventTokens.put("purchase", paramsArray[0]);
        if(paramsArray.length > 1) m_eventTokens.put("first_purchase", paramsArray[1]);
        if(paramsArray.length > 2) m_eventTokens.put("Initial_ltv", paramsArray[2]);
        if(paramsArray.length > 3) m_eventTokens.put("firstltv", paramsArray[3]);
        if(paramsArray.length > 4) m_eventTokens.put("secondeltv", paramsArray[4]);
        if(paramsArray.length > 5) m_eventTokens.put("thirdltv", paramsArray[5]);
        if(paramsArray.length > 6) m_eventTokens.put("gem", paramsArray[6]);
        if(paramsArray.length > 7) m_eventTokens.put("ad_free", paramsArray[7]);
        if(paramsArray.length > 8) m_eventTokens.put("pack", paramsArray[8]);
        if(paramsArray.length > 9) m_eventTokens.put("login", paramsArray[9]);
        if(paramsArray.length > 10) {
            m_eventTokens.put("aj_rv_ad_view", paramsArray[10]);
            Log.d(TAG, "配置了aj_rv_ad_view");
        }
    }

    /**
     * Builds a new event from the key's configured token, or returns null when the SDK is not
     * initialised or the key has no token.
     */
    public AdjustEvent getAdjustEvent(String key) {
        if (!m_IsInited) {
            return null;
        }
        if (m_eventTokens.containsKey(key)) {
            return new AdjustEvent(m_eventTokens.get(key));
        } else {
            return null;
        }
    }

    public void trackLoginEvent() {
        if (!m_IsInited) {
            return;
        }

        AdjustEvent adjustEvent = getAdjustEvent("login");
        if (adjustEvent != null) {
            Adjust.trackEvent(adjustEvent);
        }
    }

    public void trackAdRevenue(double revenue, String networkName, String adUnitId) {
        if (!m_IsInited) {
            return;
        }

        // Each call reports one impression, with source "applovin_max_sdk" and revenue in USD.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setAdImpressionsCount(1);
        adjustAdRevenue.setAdRevenueNetwork(networkName);
        adjustAdRevenue.setRevenue(revenue, "USD");
        adjustAdRevenue.setAdRevenueUnit(adUnitId);
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    public void trackCustomEvent(String evtName) {
        AdjustEvent adjustEvent = new AdjustEvent(evtName);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Same as the single-argument form, but also attaches the revenue in USD.
     */
    public void trackCustomEvent(String evtName, double aRevenue) {
        AdjustEvent adjustEvent = new AdjustEvent(evtName);
        adjustEvent.setRevenue(aRevenue, "USD");
        Adjust.trackEvent(adjustEvent);
    }

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    }
}
