/*
 * Stand-in for Firebase Analytics (not served here): logEvent writes the event's name and its
 * parameters as JSON to the log, under the tag "FirebaseAnalytics", instead of sending them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics m_Inst;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (m_Inst == null) {
            m_Inst = new FirebaseAnalytics();
        }
        return m_Inst;
    }

    public void logEvent(String name, Bundle params) {
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                json.put(key, JSONObject.wrap(params.get(key)));
            }
        } catch (JSONException e) {
            Log.e("FirebaseAnalytics", e.getMessage());
        }
        Log.i("FirebaseAnalytics", name + " " + json);
    }
}
