/*
 * Stand-in for AppLovin MAX's rewarded ad (not served here): loadAd fills one stand-in ad at once,
 * worth 0.05 from the network "AppLovin"; showAd plays it through displayed, revenue paid, rewarded
 * and hidden, in that order, and leaves the ad unit empty until the next loadAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd
{
    private final String m_AdUnitId;

    private MaxRewardedAdListener m_Listener;

    private MaxAdRevenueListener m_RevenueListener;

    private MaxAd m_Ad;

    private MaxRewardedAd(String adUnitId)
    {
        m_AdUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity)
    {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener)
    {
        m_Listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener)
    {
        m_RevenueListener = listener;
    }

    public void loadAd()
    {
        m_Ad = new MaxAd()
        {
            public double getRevenue() { return 0.05; }

            public String getNetworkName() { return "AppLovin"; }

            public String getNetworkPlacement() { return "stand-in"; }

            public String getAdUnitId() { return m_AdUnitId; }
        };
        m_Listener.onAdLoaded(m_Ad);
    }

    public boolean isReady()
    {
        return m_Ad != null;
    }

    public void showAd(String placement, String customData)
    {
        MaxAd ad = m_Ad;
        m_Ad = null;
        m_Listener.onAdDisplayed(ad);
        m_RevenueListener.onAdRevenuePaid(ad);
        m_Listener.onUserRewarded(ad, new MaxReward() {});
        m_Listener.onAdHidden(ad);
    }
}
