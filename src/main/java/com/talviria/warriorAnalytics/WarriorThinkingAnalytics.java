/*
 * Wraps the ThinkingAnalyticsSDK instance that all event tracking and user properties go through.
 * init() creates the SDK from an app id in the game config, uses the device id as the visitor id,
 * turns on automatic install, start, end and crash events, and uploads launch-time user
 * properties. track() rewrites event properties with the event name as a key prefix, and
 * setUserProperties() picks the SDK's add, set or setOnce call; both only log while
 * m_AnalyticsInst is null, so init must run first. Install attribution data goes through
 * setNewUserConversionData, which normalizes it into fixed fields before a setOnce.
 */
package com.talviria.warriorAnalytics;

import android.app.Activity;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.talviria.common.AdvertisingIdClient;
import com.talviria.common.WarriorGameInfo;
import com.talviria.common.WarriorUtil;
import com.talviria.core.WarriorGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorThinkingAnalytics {

    private static final String TAG = "WarriorTA";

    private ThinkingAnalyticsSDK m_AnalyticsInst = null;
    private static WarriorThinkingAnalytics m_Inst = null;
    private Activity m_BindActivity = null;

    /**
     * Type strings accepted by setUserProperties.
     */
    public static final String USER_ADD = "add";
    public static final String USER_SET = "set";
    public static final String USER_SETONCE = "setOnce";

    public static WarriorThinkingAnalytics getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorThinkingAnalytics();
        }
        return m_Inst;
    }

    public void init(Activity act){

        //数数事件SDK初始化
        m_BindActivity = act;

        // The app id comes from game config and is passed to TDConfig together with the receiver
        // address.
        String appId = WarriorGame.getInstance().getGameConfig("ta_analytics_app_id");

        m_AnalyticsInst = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(m_BindActivity, appId,
                        "https://receiver.example:8991"));

        // When the SDK instance exists, events are attributed to its device id as the visitor id
        // until something else calls identify.
        if(m_AnalyticsInst != null){

            //创建默认的访客ID
            m_AnalyticsInst.identify(m_AnalyticsInst.getDeviceId());

            //设置全自动上传事件
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
            // 开启安装
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            // 开启启动
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            // 开启退出
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            // 开启崩溃捕获
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            m_AnalyticsInst.enableAutoTrack(eventTypeList);

            if(WarriorGame.getInstance().getDebugMode()){
                Log.e(TAG,"数数访客id:" + m_AnalyticsInst.getDeviceId());
            }

            //需要在启动时同步上传的属性数据
            setUserPropertiesByLaunch();
        }
        else{
            Log.e(TAG,"init faield");
        }
    }

    /**
     * 启动时把用户属性同步到服务器
     * */
    private void setUserPropertiesByLaunch(){

        // A JSONException while building the first object ends the method without logging, before
        // anything is sent and before the thread starts.
        try {

            //设置应用版本
            JSONObject initData = new JSONObject();
            initData.put("app_version", WarriorUtil.GetAppVersionName(m_BindActivity));

            //设置设备id
            initData.put("device_id", WarriorUtil.GetAndroidID(m_BindActivity));

            //注册游戏时间
            //开始游戏时间
            String _chinaDate = WarriorUtil.GetDateFormat(System.currentTimeMillis(), "GMT+8:00");
            initData.put("role_create_time", _chinaDate);
            initData.put("first_game_start_time", _chinaDate);
            // With setOnce the SDK keeps the first value stored for each property, so
            // role_create_time and first_game_start_time stay at the first launch, and app_version
            // and device_id are not updated by later launches.
            setUserProperties(USER_SETONCE,initData);

            // The advertising id lookup runs on its own thread so init() returns without waiting
            // for it. These values go out with set, so they are replaced on every launch, and
            // last_game_start_time gets the same timestamp as the setOnce fields above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String id = AdvertisingIdClient.getAdvertisingIdInfo(m_BindActivity).getId();

                        //SHA-1值
                        JSONObject initData = new JSONObject();
                        initData.put("last_game_start_time", _chinaDate);
                        initData.put("sha1_value", WarriorUtil.GetSHA1(m_BindActivity));
                        initData.put("gaid_or_idfa", id);
                        setUserProperties(USER_SET,initData);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "数数登录事件报错 : "+e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "数数登录事件报错 : "+e.getMessage());
                    }
                }
            }).start();
        }
        catch (JSONException e){

        }
    }

    /**
     * @param installData：准备上传的安装数据属性键值对
     * @param key：传入的属性名
     * @param value：传入的属性值
     * 将传入的安装数据属性映射到对应字段进行填充
     * */
    private void putInstallInfo(Map<String,Object> installData,String key,String value){

        //如果数据库的覆盖字段与传入的字段匹配,就尝试覆盖
        if(key.equals("adgroup") || key.equals("af_ad")){
            // Both source names fill the same af_ad field, and only while it is still "" or
            // "null", so whichever key the caller's map yields first wins. installData must
            // already contain the four guarded keys; setNewUserConversionData pre-fills them.
            String oldData = installData.get("af_ad").toString();
            if (oldData.equals("") || oldData.equals("null")) {
                installData.put("af_ad", value);
            }
        }
        else if(key.equals("adgroup_id") || key.equals("af_ad_id")){
            String oldData = installData.get("af_ad_id").toString();
            if (oldData.equals("") || oldData.equals("null")) {
                installData.put("af_ad_id", value);
            }
        }
        else if(key.equals("adset") || key.equals("af_adset")){
            String oldData = installData.get("af_adset").toString();
            if (oldData.equals("") || oldData.equals("null")) {
                installData.put("af_adset", value);
            }
        }
        else if(key.equals("adset_id") || key.equals("af_adset_id")){
            String oldData = installData.get("af_adset_id").toString();
            if (oldData.equals("") || oldData.equals("null")) {
                installData.put("af_adset_id", value);
            }
        }
        else if(key.equals("af_c_id")){
            // These keys are copied unconditionally, so a value present in the data replaces the
            // default, including organic for media_source.
            installData.put(key,value);
        }
        else if(key.equals("media_source")){
            installData.put(key,value);
        }
        else if(key.equals("campaign")){
            installData.put(key,value);
        }
        else if(key.equals("campaign_id")){
            installData.put(key,value);
        }
        else if(key.equals("af_siteid")){
            installData.put(key,value);
        }
        else if(key.equals("install_time")){
            // install_time is stored under af_install_time. Keys that match no branch, such as
            // is_first_launch, are dropped.
            installData.put("af_install_time",value);
        }
    }

    public void setNewUserConversionData(Map<String,Object> data){

        // Only a first-launch payload is handled. The flag is compared through toString, so both
        // the string "true" and a Boolean true pass.
        boolean isFirstLaunchApp = (data.containsKey("is_first_launch")
                && data.get("is_first_launch").toString().equals("true"));
        if(!isFirstLaunchApp){
            //不是第一次启动,不属于安装事件的处理范围
            return;
        }

        //相同字段名的覆盖
        Map<String,Object> installInfo = new HashMap<>();
        // These defaults let the guarded checks in putInstallInfo find their keys and make every
        // field get sent even when it is absent from the data; media_source falls back to organic.
        installInfo.put("af_ad","");
        installInfo.put("af_ad_id","");
        installInfo.put("af_adset","");
        installInfo.put("af_adset_id","");
        installInfo.put("media_source","organic");
        installInfo.put("campaign","");
        installInfo.put("campaign_id","");
        installInfo.put("af_install_time","");

        for(String key : data.keySet()){
            Object value = data.get(key);
            //转换key为数据表字段名
            if (value == null || value.toString().equals("null")) {
                putInstallInfo(installInfo, key, "");
            } else {
                putInstallInfo(installInfo, key, data.get(key).toString());
            }
        }

        JSONObject setOnceJson = new JSONObject();
        try {
            for (String key : installInfo.keySet()) {
                setOnceJson.put(key, installInfo.get(key));
            }
            // Sent with setOnce, so attribution recorded at first launch is not overwritten later.
            setUserProperties(USER_SETONCE,setOnceJson);
        }
        catch(JSONException e){
            Log.e(TAG,"上传安装数据错误：" + e.getMessage());
        }
    }

    /**
     * 设置动态属性回调(用于设置超级属性)
     */
    public void setDynamicSuperPropertiesDelegate(final WarriorThinkingSetSuperPropertiesListener listener) {
        if (m_AnalyticsInst != null) {
            // The SDK calls this tracker to fetch properties for events, and the listener's
            // getGameInfo result is returned as is. Registration only happens after init.
            m_AnalyticsInst.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
                @Override
                public JSONObject getDynamicSuperProperties() {

                    return listener.getGameInfo();
                }
            });
        } else {
            Log.e(TAG, "setDynamicProperties failed, because it has not been initialized");
        }
    }

    /**
     * @param eventName:key值
     * @param otherData:局部属性
     * 向服务器提交消息
     * */
    public void track(String eventName,Map<String,Object> otherData) {

        if (m_AnalyticsInst != null) {
            try {
                //把参数的所有字段都通通加上事件名的前缀,在数数中才不会被当作特殊字段而识别出错
                JSONObject initData = new JSONObject();

                // Every key gets the event name as a prefix. Example: eventName star_evaluation
                // with {state: "3"} sends {star_evaluation_state: "3", warrior_sdk_version: <sdk
                // version>}.
                for (Map.Entry<String, Object> item : otherData.entrySet()) {
                    initData.put(eventName + "_" + item.getKey(), item.getValue());
                }

                //最后上传
                initData.put("warrior_sdk_version", WarriorGameInfo.getInstance().getVersion());//给不带版本号的也带上版本号
                m_AnalyticsInst.track(eventName, initData);
            }
            catch (JSONException e){
                Log.e(TAG, e.getMessage());
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
    }

    public void track(String eventName,JSONObject otherData){

        if (m_AnalyticsInst != null) {
            try {

                JSONObject nextData = new JSONObject();

                // Same prefixing as the Map overload, with keys read through the JSONObject's
                // iterator.
                Iterator<String> keyList = otherData.keys();
                while (keyList.hasNext()){

                    String key = keyList.next();
                    Object value = otherData.get(key);

                    nextData.put(eventName + "_" + key, value);
                }

                nextData.put("warrior_sdk_version", WarriorGameInfo.getInstance().getVersion());//给不带版本号的也带上版本号

                m_AnalyticsInst.track(eventName,nextData);
            }
            catch (JSONException e){
                Log.e(TAG, e.getMessage());
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
    }

    /**
     * 设置用户一个或者多个属性
     *
     * @param jsonObject 用户属性
     * @param type       ：add,set,setOnce
     */
    public void setUserProperties(String type,JSONObject jsonObject) {
        if (m_AnalyticsInst != null) {
            // type must be non-null, since switching on a null String throws; an unknown type only
            // logs.
            switch (type) {
                case USER_ADD:
                    m_AnalyticsInst.user_add(jsonObject);
                    break;
                case USER_SETONCE:
                    m_AnalyticsInst.user_setOnce(jsonObject);
                    break;
                case USER_SET:
                    m_AnalyticsInst.user_set(jsonObject);
                    break;
                default:
                    Log.e(TAG, "无法解析属性处理方式->" + type);
                    break;
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
    }
}
