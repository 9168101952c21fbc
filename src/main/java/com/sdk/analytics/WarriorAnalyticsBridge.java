/*
 * Forwards analytics calls from the game to WarriorAnalytics and WarriorThinkingAnalytics. Most
 * inputs arrive as "name;json" strings, which fastjson parses into maps. InitSDK registers a
 * delegate that copies commonProperty into a JSONObject whenever the SDK asks for dynamic super
 * properties. Because the delegate reads the static field each time it is called,
 * SetDynamicSuperPropertiesDelegate can swap in a new map later. InitSDK must run first for those
 * properties to be attached.
 */
package com.sdk.analytics;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talviria.warriorAnalytics.WarriorAnalytics;
import com.talviria.warriorAnalytics.WarriorThinkingAnalytics;
import com.talviria.warriorAnalytics.WarriorThinkingSetSuperPropertiesListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorAnalyticsBridge {

    private static final String TAG = "AnalyticsBridge";
    static private Activity m_BindAct;

    /**
     * Replaced as a whole, never merged, by SetDynamicSuperPropertiesDelegate; starts empty, so
     * events carry no dynamic properties until the game sets some.
     */
    private static Map<String, Object> commonProperty = new HashMap<>();

    static public void InitSDK(Activity BindActivity) {
        m_BindAct = BindActivity;

                //设置动态公共属性回调接口(可选)
                WarriorThinkingAnalytics.getInstance().setDynamicSuperPropertiesDelegate(new WarriorThinkingSetSuperPropertiesListener() {
                    @Override
                    public JSONObject getGameInfo() {
                        JSONObject json = new JSONObject();
                        try {
                            //把游戏设置的公共属性逐条加入json
                            for (Map.Entry<String, Object> entry : commonProperty.entrySet()) {
                                // A failure while copying returns whatever entries were already
                                // added rather than nothing.
                                json.put(entry.getKey(), entry.getValue());
                            }
                            return json;
                        } catch (Exception e) {
                            return json;
                        }
                    }
                });

    }

    /**
     * 事件上报,外部要把参数先转成String（格式：事件名称;属性JSON）
     * @param eventObjectJson 事件名称与属性JSON，以;分隔
     */
    static public void CustomEvent(String eventObjectJson)
    {
        // Only the first two ';' segments are used, so a property JSON that itself contains ';' is
        // cut short. Input without ';' throws ArrayIndexOutOfBoundsException.
        String[] tempList = eventObjectJson.split( ";" );
        String _eventName = tempList[0];
        String _propertyJson = tempList[1];

        Map<String, Object> propertyMap = (Map<String, Object>) JSON.parse(_propertyJson);
        WarriorAnalytics.getInstance().event(_eventName, propertyMap);
    }

    /**
     * 当前事件异常上报到TA
     * @param msg
     */
    static public void CustomEventErrorCatch(String msg) {

        Map<String, Object> properties = new HashMap<>();
        properties.put("msg", msg);
        WarriorAnalytics.getInstance().event("error_catch", properties);

    }


    //动态公共属性设置接口
    public static void SetDynamicSuperPropertiesDelegate(String propertyMapJson)
    {
        // The unchecked cast holds only when the JSON is an object; for a JSON array or scalar,
        // fastjson returns another type and the cast throws ClassCastException.
        commonProperty = (Map<String, Object>) JSON.parse(propertyMapJson);
    }


    /**
     * Analytics--用户属性设置 例：用户等级类的上传
     *
     * @param eventObjectJson 设置方式与属性JSON，以;分隔
     */

    static public void SetUserProperty(String eventObjectJson) {

        String[] tempList = eventObjectJson.split(";");
        String _type = tempList[0];
        String _propertyJson = tempList[1];
        Map<String, Object> _propertyMap = (Map<String, Object>) JSON.parse(_propertyJson);

        JSONObject properties = new JSONObject();
        try {
            
            // The fastjson map is copied key by key into an org.json JSONObject, because
            // setUserProperties takes that type. The first segment, such as "add" or "setOnce" as
            // used in UsualBridge, picks the update mode.
            for (String key : _propertyMap.keySet()) {
                properties.put(key, _propertyMap.get(key));
            }

            //上传用户属性数据到AccountID
           WarriorThinkingAnalytics.getInstance().setUserProperties(_type, properties);
    
        } catch (JSONException e) {
            Log.e("WarriorTA", "上传安装数据错误：" + e.getMessage());
        }

    }

}
