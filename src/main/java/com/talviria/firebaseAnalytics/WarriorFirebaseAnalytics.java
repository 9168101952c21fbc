/*
 * Sends events to Firebase Analytics. init() must run first (WarriorGame.init does it).
 */
package com.talviria.firebaseAnalytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * One instance per process; event() before init() is logged and dropped rather than thrown.
 */
public class WarriorFirebaseAnalytics {

    private static final String TAG = "WarriorFirebase";

    private static WarriorFirebaseAnalytics m_Inst = null;

    private FirebaseAnalytics m_FirebaseAnalytics = null;

    public static WarriorFirebaseAnalytics getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorFirebaseAnalytics();
        }
        return m_Inst;
    }

    public void init(Context context){
        m_FirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void event(String eventName, Bundle params){
        if (m_FirebaseAnalytics == null) {
            Log.e(TAG, "Not initialized");
            return;
        }
        // The name and bundle are passed to Firebase as given, with no checks here.
        m_FirebaseAnalytics.logEvent(eventName, params);
    }
}
