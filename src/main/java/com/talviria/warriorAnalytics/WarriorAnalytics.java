/*
 * Acts as the single front end for analytics events and forwards everything to
 * WarriorThinkingAnalytics. init() must run once with an Activity to set up that backend. event()
 * logs the event name in debug mode and passes the data on, catching any exception so reporting
 * never throws into game code.
 */
package com.talviria.warriorAnalytics;

import android.app.Activity;
import android.util.Log;

import com.talviria.core.WarriorGame;

import java.util.Map;

import org.json.JSONObject;

/**
 * 打点统计上传类
 *
 * */
public class WarriorAnalytics {

    private static final String TAG = "WarriorAnalytics";

    private static String m_ServerUrl = "https://api.example/api/receive/verify";

    private String m_AppId = null;
    private String m_UserId = null;

    private boolean m_IsInited = false;

    private boolean m_IsSetUserId = false;

    private int m_FrameNo = 0;

    private boolean m_IsDoingHttpPost = false;

    private int m_UploadInterval = 10*1000;

    private String[] m_DbFields = null;

    private String m_DataTable = "warrior_analytics";

    private static WarriorAnalytics m_Inst = null;

    private Activity m_BindActivity = null;

    /**
     * Created on first call; all callers share this one instance.
     */
    public static WarriorAnalytics getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorAnalytics();
        }
        return m_Inst;
    }

    public void init(Activity act){

        // A repeated init only logs, so the first Activity stays bound and the backend is
        // initialized once.
        if(m_IsInited){
            Log.e(TAG,"事件统计SDK重复初始化");
            return;
        }

        m_IsInited = true;

        m_BindActivity = act;

        //初始化数数事件SDK
        WarriorThinkingAnalytics.getInstance().init(act);
    }

    public void setUserId(String userId){
        this.m_UserId = userId;
    }

    private long getTime(){
        // Unix time in whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public void active(){

        // Only checks initialization and sends nothing.
        if(!m_IsInited){
            Log.e(TAG,"not init yet");
            return;
        }

    }

    /**
     * 手动服务器端打点接口
     * */
    public void event(String eventId,Map<String,Object> otherArgs){

        // There is no init check here: if the backend is not ready, track() logs and drops the
        // event. A null otherArgs throws inside track and is caught below.
        try {
            //数数事件上传
            if(WarriorGame.getInstance().getDebugMode()) {
                Log.e(TAG, "进入事件" + eventId );
            }

            //正式上传代码
            WarriorThinkingAnalytics.getInstance().track(eventId, otherArgs);
        }
        catch (Exception e){
            Log.e(TAG,"event error, " + e.getMessage());
        }
    }

    /**
     * Same flow for data that is already in JSON form.
     */
    public void event(String eventId, JSONObject json){

        try {
            //数数事件上传
            if(WarriorGame.getInstance().getDebugMode()) {
                Log.e(TAG, "进入事件" + eventId );
            }
            //正式上传代码
            WarriorThinkingAnalytics.getInstance().track(eventId, json);
        }
        catch (Exception e){
            Log.e(TAG,"event error, " + e.getMessage());
        }
    }



}
