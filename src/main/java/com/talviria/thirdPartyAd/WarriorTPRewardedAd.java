/*
 * One AppLovin MAX rewarded ad unit. The constructor loads the first ad; showAd plays it when it is
 * ready. Its revenue goes to UsualBridge.OnAdRevenuePaid. When the ad closes, UsualBridge.OnAdHidden
 * reports whether the reward was earned, ~CMaxAdSDK in Unity gets AdHidden "true" or "false" to
 * grant it, and the next ad is loaded.
 */
package com.talviria.thirdPartyAd;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.sdk.Usual.UsualBridge;
import com.unity3d.player.UnityPlayerActivity;

public class WarriorTPRewardedAd implements MaxRewardedAdListener, MaxAdRevenueListener
{
    private static final String TAG = "WarriorTPRewardedAd";

    private MaxRewardedAd m_RewardedAd;

    //当前展示的广告位
    private String m_Placement;

    //本次广告是否看完（已获得奖励）
    private boolean m_IsRewarded = false;

    public WarriorTPRewardedAd(Activity act, String adUnitId)
    {
        m_RewardedAd = MaxRewardedAd.getInstance(adUnitId, act);
        m_RewardedAd.setListener(this);
        m_RewardedAd.setRevenueListener(this);
        m_RewardedAd.loadAd();
    }

    public boolean showAd(String placement, String trigger)
    {
        if (m_RewardedAd.isReady())
        {
            m_Placement = placement;
            m_IsRewarded = false;
            m_RewardedAd.showAd(placement, trigger);
            return true;
        }
        return false;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad)
    {
        UsualBridge.OnAdRevenuePaid(ad.getRevenue(), ad.getNetworkName(), ad.getNetworkPlacement(), ad.getAdUnitId());
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        m_IsRewarded = true;
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        UsualBridge.OnAdHidden(m_IsRewarded, ad.getAdUnitId(), m_Placement, ad.getNetworkName());
        UnityPlayerActivity.CallToUnity("~CMaxAdSDK", "AdHidden", m_IsRewarded ? "true" : "false");

        //加载下一个广告
        m_RewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        Log.e(TAG, "rewarded ad load failed, " + adUnitId);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        Log.e(TAG, "rewarded ad display failed, " + ad.getAdUnitId());
    }
}
