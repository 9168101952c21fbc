/*
 * Stand-in for AppLovin MAX's ad revenue listener (not served here).
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener
{
    void onAdRevenuePaid(MaxAd ad);
}
