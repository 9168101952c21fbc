/*
 * Stand-in for ThinkingData's TDConfig (the SDK is not served here): holds the context, the app id
 * and the receiver's address for ThinkingAnalyticsSDK.sharedInstance.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {

    final Context m_Context;
    final String m_AppId;
    final String m_ServerUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        m_Context = context.getApplicationContext();
        m_AppId = appId;
        m_ServerUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
