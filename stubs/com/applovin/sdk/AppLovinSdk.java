/*
 * Stand-in for AppLovin MAX's SDK entry (not served here): getConfiguration answers the country of
 * the device's locale.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
    private final Context m_Context;

    private AppLovinSdk(Context context)
    {
        m_Context = context;
    }

    public static AppLovinSdk getInstance(Context context)
    {
        return new AppLovinSdk(context);
    }

    public AppLovinSdkConfiguration getConfiguration()
    {
        String countryCode = m_Context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return () -> countryCode;
    }
}
