/*
 * Stand-in for AppLovin MAX's SDK configuration (not served here).
 */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration
{
    String getCountryCode();
}
