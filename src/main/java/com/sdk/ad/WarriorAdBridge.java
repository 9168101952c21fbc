/*
 * Lets the game request a rewarded ad with a "placement;trigger" string and tells Unity when no ad
 * can be shown. ShowAd passes both parts to the WarriorTPRewardedAd held in m_WarriorRewardedAd.
 * If that field is null, or its showAd returns false, it sends AdNotReady to the ~CMaxAdSDK object
 * in Unity.
 */
package com.sdk.ad;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;
import com.talviria.thirdPartyAd.WarriorTPRewardedAd;

public class WarriorAdBridge
{
    private static final String TAG = "WarriorAdBridge";

    private static WarriorTPRewardedAd m_WarriorRewardedAd;

    static private Activity m_BindAct;

    //Rewarded广告ID
    private static final String m_RewardedAdId = "YOUR_REWARDED_AD_UNIT_ID";
    private static final String m_RewardedTestAdId = "YOUR_REWARDED_AD_UNIT_ID";

    private static boolean m_IsTestMode;

    /**
     * 初始化 SDK
     * @param BindActivity Android上下文
     */
    static public void InitSDK(Activity BindActivity)
    {
        m_BindAct = BindActivity;
        m_WarriorRewardedAd = new WarriorTPRewardedAd(m_BindAct, m_IsTestMode ? m_RewardedTestAdId : m_RewardedAdId);
    }

    /**
     * 接口名称：ShowAd
     * 接口说明：显示广告
     *
     * @param adPlaceStr  广告位
     *                    <p>
     *                    示例代码：
     *                    <p>
     *                    WarriorAdBridge.ShowAd("复活;游戏界面1");
     */
    static public void ShowAd(String adPlaceStr)
    {
        // The input must contain a ';', or tempList[1] throws ArrayIndexOutOfBoundsException. Any
        // segments after the second are ignored.
        String[] tempList = adPlaceStr.split(";");
        String placementName = tempList[0];//广告位，由ua访问人员建立，一种广告有多个广告位，可以根据广告位来知道哪个页面哪个位置的广告点击多
        String triggerCondition = tempList[1];//触发条件，例：金币不足触发广告

        // 判断广告是否可用，可用则展示广告
        if (m_WarriorRewardedAd != null && m_WarriorRewardedAd.showAd(placementName, triggerCondition))
        {

        }
        else
        {
            // This Unity message is the only result reported here; a successful show sends nothing
            // back from this method.
            UnityPlayerActivity.CallToUnity("~CMaxAdSDK", "AdNotReady", "");
        }
    }
}
