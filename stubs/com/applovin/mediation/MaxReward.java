/*
 * Stand-in for AppLovin MAX's reward of a rewarded ad (not served here).
 */
package com.applovin.mediation;

public interface MaxReward
{
}
