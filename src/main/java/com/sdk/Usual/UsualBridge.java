/*
 * Relays the game's ad-revenue and ad-closed callbacks to several analytics services.
 * OnAdRevenuePaid converts the reported revenue with WarriorLtvAndEcpm, using the AppLovin country
 * code, and stores the numeric result in m_AdRevenue. It then sends impression events to Firebase
 * and Adjust. OnAdHidden reuses that stored value, so it always reflects the most recent
 * OnAdRevenuePaid call. A watched rewarded video then sends ad_view, updates user properties,
 * checks LTV milestones and adds to a batched Firebase total. CallEvaluateWindow separately shows
 * the star-rating dialog on the UI thread.
 */
package com.sdk.Usual;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.player.UnityPlayerActivity;
import com.talviria.adjust.WarriorAdjust;
import com.talviria.common.WarriorGameInfo;
import com.talviria.common.WarriorUtil;
import com.talviria.core.WarriorGame;
import com.talviria.firebaseAnalytics.WarriorFirebaseAnalytics;
import com.talviria.ltv.WarriorLtvAndEcpm;
import com.talviria.starEvaluation.WarriorStarEvaluation;
import com.talviria.warriorAnalytics.WarriorAnalytics;
import com.talviria.warriorAnalytics.WarriorThinkingAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UsualBridge
{
    private static String TAG = "UsualBridge";
    private static Map<String,Object> m_ImpressionData;
    /**
     * Starts at 0.0, so an OnAdHidden that arrives before any OnAdRevenuePaid reports zero revenue
     * and adds nothing to the totals.
     */
    private static Double m_AdRevenue = 0.0;

    //拉取星级评价界面（包括点赞黑或者打分界面，这个是必显的，推荐游戏通不通过后台控制,这个原生看到就行别的不用管，也不用回调什么方法）
    static public void CallEvaluateWindow(){
        // The dialog is posted to the activity's UI thread; UnityPlayerActivity.inst must already
        // be set, or this line throws a NullPointerException.
        UnityPlayerActivity.inst.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Log.e(TAG, "显示评星");
                WarriorStarEvaluation.getInstance().show(UnityPlayerActivity.inst,false);

            }
        });
    }

    /**
     * 接口名称：OnAdRevenuePaid
     * 接口说明：每次展示广告后回调
     *
     * @param revenue           本次广告收益
     * @param networkName       广告源
     * @param networkPlacement  广告位置
     * @param adUnitId          广告ID
     *                          <p>
     *                          示例代码：
     *                          <p>
     *                          UsualBridge.OnAdRevenuePaid(0.05,"applovin","MainScene","ca-app-pub-3940256099942544/5224354917");
     */
    public static void OnAdRevenuePaid(double revenue, String networkName,
                                       String networkPlacement, String adUnitId)
    {
        // 从初始化API返回的配置对象中获取国家代码
        String countryCode = AppLovinSdk.getInstance(UnityPlayerActivity.inst).getConfiguration().getCountryCode();

        // The same converted revenue is kept in two forms: the double is saved for the later
        // totals in OnAdHidden, and the string goes to Firebase and Adjust, which parse it back
        // into a double.
        m_AdRevenue = WarriorLtvAndEcpm.getInstance().getEcpmToDouble(revenue, countryCode);
        String ecpm = WarriorLtvAndEcpm.getInstance().getEcpm(revenue, countryCode);

        event2Firebase(adUnitId, networkName, ecpm);

        event2Adjust(ecpm, countryCode, adUnitId, networkName);

    }

    // 发送广告展示事件给Firebase
    private static void event2Firebase(String adUnitName, String networkName, String ecpm) {
        // 广告展示上报给FirebaseAnalytics
        Bundle firebaseBundle = new Bundle();
        // One bundle is sent under two event names, so both events carry the same value and
        // labels. ad_format is always REWARDED, whatever ad produced the revenue.
        firebaseBundle.putDouble("value", Double.parseDouble(ecpm));
        firebaseBundle.putString("currency", "USD");
        firebaseBundle.putString("ad_platform", "Applovin");//applovin,unity,admob,adx
        firebaseBundle.putString("ad_source", networkName);//Facebook,Mintegral,Vungle
        firebaseBundle.putString("ad_format", "REWARDED"); //REWARDED，INTERSTITIAL，BANNER，APPOPEN，NATIVE
        firebaseBundle.putString("ad_unit_name", adUnitName); //映射命名
        WarriorFirebaseAnalytics.getInstance().event("ad_impression", firebaseBundle);
        WarriorFirebaseAnalytics.getInstance().event("Ad_Impression_Revenue", firebaseBundle);
    }

    // 发送广告展示事件给Adjust
    private static void event2Adjust(String ecpm, String countryCode, String adUnit, String networkName) {
        // 广告收益对接到 Adjust
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        // Each call reports exactly one impression, with the converted revenue in USD, under the
        // applovin_max_sdk source.
        adjustAdRevenue.setAdImpressionsCount(1);
        adjustAdRevenue.setAdRevenueNetwork(networkName);
        adjustAdRevenue.setRevenue(Double.parseDouble(ecpm), "USD");
        adjustAdRevenue.setAdRevenueUnit(adUnit);
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    //广告事件打点

    //广告关闭回调：看完激励视频时上报展示(state 3)，否则上报未展示(state 8)
    public static void OnAdHidden(boolean IsRewardedVideoUsed,String AdId,String AdPlaceStr,String network){

        // The watched path runs four reporters in order. Both eventLtv and event2FirebaseTotal add
        // m_AdRevenue, but each adds it to its own separate running total.
        if(IsRewardedVideoUsed)
        {
            event2WarriorAnalytics(AdId,AdPlaceStr, 3, m_AdRevenue, network);
            event2TAUserProperty();
            eventLtv();
            event2FirebaseTotal();
        }else{
            // A skipped or unfinished video is reported with placeholder position and scene "0",
            // zero revenue and an empty network.
            event2WarriorAnalytics("0","0", 8, 0.0d, "");
        }

    }

    /**
     * 发送当前事件到TA
     */
    private static void event2WarriorAnalytics(String _adPos, String _sceneId, int _state, double _revenue, String _network) {
        // When this config value is "1", only state 3 is sent, so the state 8 call from OnAdHidden
        // produces nothing. Any other value sends both states with identical properties.
        if(WarriorGame.getInstance().getGameConfig("warrior_thinking_ad_view_cut").equals("1")){
            //只上报state=3 展示成功
            if(_state == 3){
                Map<String, Object> properties = new HashMap<>();
                properties.put("ad_pos", _adPos);
                properties.put("state", _state);
                properties.put("revenue", _revenue);
                properties.put("sceneId", _sceneId);
                properties.put("network_name", _network);
                WarriorAnalytics.getInstance().event("ad_view", properties);
            }
        }else{
            Map<String, Object> properties = new HashMap<>();
            properties.put("ad_pos", _adPos);
            properties.put("state", _state);
            properties.put("revenue", _revenue);
            properties.put("sceneId", _sceneId);
            properties.put("network_name", _network);
            WarriorAnalytics.getInstance().event("ad_view", properties);
        }
    }

    /**
     * 发送当前用户属性到TA--广告次数
     */
    private static void event2TAUserProperty() {
        try {
            // "add" increases total_ad_time by 1 for each watched video, while "setOnce" keeps
            // only the first recorded time, formatted in GMT+8.
            JSONObject properties1 = new JSONObject();
            properties1.put("total_ad_time", 1);
            WarriorThinkingAnalytics.getInstance().setUserProperties("add",properties1);
            // 用setOnce只更新第一次广告时间
            JSONObject properties2 = new JSONObject();
            properties2.put("first_ad_time", WarriorUtil.GetDateFormat(System.currentTimeMillis(),"GMT+8:00"));
            WarriorThinkingAnalytics.getInstance().setUserProperties("setOnce",properties2);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 计算LTV事件上报
     */
    private static void eventLtv() {

        // The totals are increased before they are read back, so the LTV thresholds checked below
        // already include this ad.
        //当前玩家广告总价值和总次数+1
        WarriorGameInfo.getInstance().addAdTotalRevenue(m_AdRevenue);
        WarriorGameInfo.getInstance().addAdTotalNum(1);
        //当前玩家广告总次数
        int totalAdNum = WarriorGameInfo.getInstance().getAdTotalNum();
        //当前玩家广告总价值
        double totalAdRevenue = WarriorGameInfo.getInstance().getAdTotalRevenue();
        //当前玩家创角时间
        long currentAdTime = System.currentTimeMillis() / 1000;
        long createRoleTime = WarriorGameInfo.getInstance().getCreateRoleTimeStamp();
        // currentAdTime is in seconds, so the stored role-creation timestamp must also be in
        // seconds for playGameTime to count seconds played.
        long playGameTime = currentAdTime - createRoleTime;

        //调用SDK函数，返回这次广告能解锁的LTV事件
        List<String> ltvEventList = WarriorGame.getInstance().getLtvEvent(playGameTime, totalAdRevenue, totalAdNum);

        //已上报的LTV事件记录
        String alreadyEventStr = WarriorGameInfo.getInstance().getLtvEventRecord();

        //事件上报
        String[] alreadyArray = alreadyEventStr.split(",");
        // Each unlocked event is compared with the comma-separated record of events already sent.
        // For example, with record "a,b" and list [b, c], only c is sent and added to the record.
        boolean isAlready = false;
        for (int i =0; i<ltvEventList.size(); i++) {
            isAlready = false;
            for (int j =0; j<alreadyArray.length; j++) {
                if (ltvEventList.get(i).equals(alreadyArray[j])) {
                    isAlready = true;
                    break;
                }
            }
            if (!isAlready) {//上报Firebase
                Bundle bundle = new Bundle();
                bundle.putDouble("value", totalAdRevenue);
                bundle.putString("currency", "USD");
                WarriorFirebaseAnalytics.getInstance().event(ltvEventList.get(i), bundle);
                // Firebase always receives the event. Adjust receives it only when WarriorAdjust
                // maps the name to a non-null event. The record is updated either way, so the
                // event is never sent again.
                AdjustEvent adEvent = WarriorAdjust.getInstance().getAdjustEvent(ltvEventList.get(i));
                if (adEvent != null) {
                    adEvent.setRevenue(totalAdRevenue, "USD");
                    Adjust.trackEvent(adEvent);
                }

                //事件上报记录
                WarriorGameInfo.getInstance().insertLtvEvent(ltvEventList.get(i));
            }
        }

    }

    /**
     * 同步广告至Firebase，每积累0.01上报一次
     */
    private static void event2FirebaseTotal() {
        // Revenue is batched. For example, three ads of 0.004 add up to 0.012, which passes 0.01
        // on the third ad, so 0.012 is sent once and the total is cleared.
        WarriorGameInfo.getInstance().addFirebaseTotalRevenue(m_AdRevenue);
        double totalRevenue = WarriorGameInfo.getInstance().getAdTotalFirebaseEventRevenue();
        if (totalRevenue >= 0.01f) {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putDouble("value", totalRevenue);
            firebaseBundle.putString("currency", "USD");
            WarriorFirebaseAnalytics.getInstance().event("Total_Ads_Revenue", firebaseBundle);

            // Clearing the total after sending starts the next batch from zero, which keeps the
            // same revenue from being reported twice.
            WarriorGameInfo.getInstance().clearFirebaseTotalRevenue();
            if (WarriorGame.getInstance().getDebugMode()) {
                Log.e(TAG, "Total_Ads_Revenue 事件:" + firebaseBundle);
            }
        }
    }

}
