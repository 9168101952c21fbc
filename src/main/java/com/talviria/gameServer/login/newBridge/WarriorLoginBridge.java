/*
 * Runs a newer login and bind flow that is keyed by a server user id cached on the device. login
 * sends the cached id, or "" if none is cached, together with the device id to
 * WarriorGameServerLogin. bindThirdAccount signs in with Facebook or Google, then sends the cached
 * id, the device id, the account type and the account id to the server. After a successful login
 * or bind, the returned server user id is saved to SharedPreferences so the next login reuses it.
 */
package com.talviria.gameServer.login.newBridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.login.WarriorGameServerLogin;
import com.talviria.gameServer.login.WarriorGameServerLoginCallback;
import com.talviria.gameServer.login.bridge.WarriorLoginUnifyResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorFBLoginResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorFacebookLogin;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorGoogleLogin;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorLoginCallBack;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorTouristLogin;
import com.talviria.warriorAnalytics.WarriorAnalytics;
import com.talviria.warriorAnalytics.WarriorThinkingAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorLoginBridge {

    private     static          WarriorLoginBridge           m_Inst = null ;
    private     static      final   String  TAG = "WarriorLoginBridge" ;
    /**
     * The activity from the latest login or bind call. Server callbacks use it to reach
     * SharedPreferences, so it must stay usable until they return.
     */
    private     Activity        m_BindActivity ;

    public  static          WarriorLoginBridge          getInstance()
    {
        if (m_Inst == null)
        {
          m_Inst = new WarriorLoginBridge() ;
        }
        return  m_Inst ;
    }


    private   WarriorLoginCallBack<WarriorLoginUnifyResult> m_WarriorLoginCallback ;

    /**
     * 登录
     */
    public  void    login(Activity act,WarriorLoginCallBack<WarriorLoginUnifyResult> callback)
    {
        // Unlike bindThirdAccount, login runs no dynamic-request readiness check.
        m_WarriorLoginCallback = callback ;
        m_BindActivity = act ;

        //获取游客id
        String deviceId = WarriorTouristLogin.getInstance().getAndroidId(act) ;

        // 获取本地的userId
        String serverUserId = getLocalCacheUserId(act) ;

        // 插入日志
        event2WarriorAnalytics(11,serverUserId,"");

        //直接登录
        loginGameServer(serverUserId,deviceId);
    }

    /**
     *绑定第三方账号 facebook 和google
     * @param type
     * @param callback
     */


    private WarriorBindThridAccountCallback<WarriorBindAccountResult> m_WarriorBindCallback ;
    /**
     * type is compared case-sensitively against "facebook" and "google", so "Facebook" falls to
     * "1001". A null type throws at the first comparison.
     */
    public  void    bindThirdAccount(Activity act,String type,WarriorBindThridAccountCallback<WarriorBindAccountResult> callback)
    {
        m_BindActivity = act ;
        m_WarriorBindCallback = callback ;

        // Fails with "1000" before any sign-in or analytics.
        if (!WarriorGameServer.getInstance().isRequestDynamicFinish())
        {
            m_WarriorBindCallback.onFailed("1000") ;
            return ;
        }

        //获取游客id
        String deviceId = WarriorTouristLogin.getInstance().getAndroidId(act) ;

        // 获取本地的userId
        String userId = getLocalCacheUserId(act) ;

        eventBindAccount(11,type,"","");

        if (type.equals("facebook")) {//facebook
            WarriorFacebookLogin.getInstance().login(act, new WarriorLoginCallBack<WarriorFBLoginResult>() {
                @Override
                public void onSuccess(WarriorFBLoginResult ret) {
                    // The Facebook id is stored as an analytics user property and then used as the
                    // account id for the bind.
                    String accountId = ret.getUserId() ;
                    eventFacebookId2ThinkingData(accountId);

                    eventBindAccount(12,"facebook",accountId,"");

                    // userId and deviceId were read before sign-in started, so this sends the
                    // values from that moment.
                    bindAccount(userId,deviceId,type,accountId);
                }

                @Override
                public void onFailed(String code) {
                    eventBindAccount(13,"facebook","",code);
                    m_WarriorBindCallback.onFailed(code);
                }
            });
        }
        else if (type.equals("google")) { //google
            WarriorGoogleLogin.getInstance().login(act, new WarriorLoginCallBack<String>() {
                @Override
                public void onSuccess(String ret) {
                    // Google's result string is used unchanged as the account id.
                    eventBindAccount(12,"google",ret,"");
                    bindAccount(userId,deviceId,type,ret);
                }

                @Override
                public void onFailed(String code) {
                    eventBindAccount(13,"google","",code);
                    m_WarriorBindCallback.onFailed(code);
                }
            });
        } else {
            //不正确的类型
            eventBindAccount(-1,type,"","非法账号类型");
            // An unrecognised type is logged as event -1 and reported as "1001".
            m_WarriorBindCallback.onFailed("1001");
        }
    }



    /**
     * 登录游戏服务器
     * @param serverUserId
     * @param deviceId
     */
    private void loginGameServer(String serverUserId,String deviceId)
    {
        // Captured so the result reaches this attempt's callback even if login is called again.
        final WarriorLoginCallBack<WarriorLoginUnifyResult> callback = m_WarriorLoginCallback ;
        WarriorGameServerLogin.getInstance().loginWithUserId(serverUserId, deviceId, new WarriorGameServerLoginCallback() {
            @Override
            public void onSuccess(String userId, String uuid, String loginTime) {

                event2WarriorAnalytics(1,userId,"");
                // Saves the returned id so the next login sends it instead of "".
                // SharedPreferences.apply writes asynchronously.
                saveUserIdToLocalCache(m_BindActivity,userId);

                WarriorLoginUnifyResult result = new WarriorLoginUnifyResult(userId,uuid,loginTime) ;
                callback.onSuccess(result);

                //插件日志
                eventUserId2ThinkingData(userId);

                m_WarriorLoginCallback = null ;
            }

            @Override
            public void onFailed(String code) {
                // Logs the id that was sent, which is "" on a first run.
                event2WarriorAnalytics(0,serverUserId,code);
                Log.e(TAG,"登录失败:" + code);
                callback.onFailed(code);
                m_WarriorLoginCallback = null ;
            }
        });
    }

    /**
     * 绑定账号
     * @param userId
     * @param deviceId
     * @param accountType
     * @param accountId
     */
    private  void   bindAccount(String userId,String deviceId,String accountType,String accountId)
    {
        WarriorGameServerLogin.getInstance().bindThirdAccount(userId, deviceId, accountType, accountId, new WarriorBindThridAccountCallback<WarriorBindAccountResult>() {
            @Override
            public void onSuccess(WarriorBindAccountResult ret) {

                // The server user id from the bind result replaces the cached one, so later logins
                // use the bound account's id.
                saveUserIdToLocalCache(m_BindActivity,ret.getServerUserId());

                eventBindAccount(1,accountType,accountId,"");

                m_WarriorBindCallback.onSuccess(ret);

            }

            @Override
            public void onFailed(String code) {
                eventBindAccount(0,accountType,accountId,code);

                m_WarriorBindCallback.onFailed(code);
            }
        });
    }

    /**
     * http日志
     */
    public void event2WarriorAnalytics(int loginResult,String serverUserId,String reason)
    {
        Map<String,Object> parameters = new HashMap<String, Object>() ;
        parameters.put("login_result",loginResult) ;
        parameters.put("login_user_id",serverUserId) ;
        parameters.put("login_reason",reason) ;
        WarriorAnalytics.getInstance().event("login",parameters);
    }
    /**
     * 将UserId存进 thinkingData 插件
     * @param userId
     */
    public void eventUserId2ThinkingData(String userId)
    {
        try {
            JSONObject properties = new JSONObject() ;
            properties.put("warrior_game_server_user_id",userId) ;
            WarriorThinkingAnalytics.getInstance().setUserProperties("set",properties);
        }catch (JSONException e)
        {
            Log.e(TAG,e.getMessage()) ;
        }
    }

    /**
     * 将 facebookId 存进 thinkingData 插件
     * @param userId
     */

    public void eventFacebookId2ThinkingData(String userId)
    {
        try {
            JSONObject properties = new JSONObject() ;
            properties.put("warrior_facebook_user_id",userId) ;
            WarriorThinkingAnalytics.getInstance().setUserProperties("set",properties);
        }catch (JSONException e)
        {
            Log.e(TAG,e.getMessage()) ;
        }
    }

    /**
     * 统计 绑定账号
     * @param result
     * @param otherInfo
     */

    public void eventBindAccount(int result,String accountType,String accountId ,String otherInfo)
    {
        // Result codes used here: 11 when a bind starts, 12 after sign-in, 13 when sign-in fails,
        // -1 for a bad type, 1 when the server bind succeeds and 0 when it fails.
        Map<String,Object> parameters = new HashMap<String, Object>() ;
        parameters.put("result",result) ;
        parameters.put("other_info",otherInfo) ;
        parameters.put("account_type",accountType) ;
        parameters.put("account_id",accountId) ;
        WarriorAnalytics.getInstance().event("bind_account",parameters);
    }


    private void saveUserIdToLocalCache(Activity act,String userId)
    {
        // Private preferences file "WarriorLoginPref"; getLocalCacheUserId reads the same file and
        // key.
        SharedPreferences sharedPreferences = act.getSharedPreferences("WarriorLoginPref", Context.MODE_PRIVATE) ;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("warrior_server_user_id",userId);
        editor.apply() ;
    }

    private String getLocalCacheUserId(Activity act)
    {
        SharedPreferences sharedPreferences = act.getSharedPreferences("WarriorLoginPref",Context.MODE_PRIVATE) ;
        // Returns "" when no id has been saved yet, and that value goes straight to the server
        // login.
        return sharedPreferences.getString("warrior_server_user_id","") ;
    }

}
