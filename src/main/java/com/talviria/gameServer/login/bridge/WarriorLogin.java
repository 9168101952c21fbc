/*
 * Runs a platform login and an older account-binding flow on top of it. login checks that the game
 * server's dynamic request has finished, then gets an identifier: the device id for tourists, the
 * Facebook user id, or Google's returned string. loginGameServer sends that identifier as "code"
 * to WarriorGameServerLogin and reports a WarriorLoginUnifyResult. bindThirdAccount reuses login
 * with its own callback, then requests player data with retries and reports a
 * WarriorBindAccountResult. The singleton's fields m_CurrentLoginType and m_BindAccountOperation
 * are shared with every analytics call, and each callback field is cleared once it has reported
 * success or a final failure.
 */
package com.talviria.gameServer.login.bridge;

import android.app.Activity;
import android.util.Log;

import com.talviria.common.WarriorLoginType;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.gameData.WarriorGameServerData;
import com.talviria.gameServer.gameData.WarriorGameServerDataRequestCallback;
import com.talviria.gameServer.login.WarriorGameServerLogin;
import com.talviria.gameServer.login.WarriorGameServerLoginCallback;
import com.talviria.gameServer.login.newBridge.WarriorBindAccountResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorBindAccountCallback;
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

/**
 * 对游戏 Java层的登录模块桥接
 *
 *      游客登录登录逻辑较为简单  直接获取 androidId 后 直接验证登录 服务器
 *
 *      谷歌登录 ： 拿到谷歌的返回信息后，再发送到游戏服务器进行验证登录
 *      Facebook : 获取了信息之后 进行服务器验证登录
 *
 */
public class WarriorLogin
{
    private static  final  String   TAG = "WarriorLogin" ;
    private static  WarriorLogin m_Inst = null ;
    /**
     * Lazily creates the one shared instance on first call, so every caller shares the same
     * callback and login-type fields.
     */
    public static    WarriorLogin    getInstance()
    {
        if (m_Inst == null)
        {
            m_Inst = new WarriorLogin() ;
        }
        return m_Inst ;
    }


    /**
     * Read by the analytics helpers to pick the login_type label; any value other than Facebook or
     * Google is reported with the tourist label.
     */
    private     int                     m_CurrentLoginType      ;
    private     int                     m_CurrentBindRetryNum = 0 ; //当前绑定账号 重试的次数

    /**
     * Set to 1 for the whole bind flow and sent as login_bindAccount on every login event. It
     * returns to 0 when the bind login fails, when player data arrives, or when the data retries
     * run out.
     */
    private     int m_BindAccountOperation = 0 ; //是否是绑定账号的行为

    // 登录回调函数
    private  WarriorLoginCallBack<WarriorLoginUnifyResult> m_WarriorLoginCallBack ;

    /**
     * 平台登录
     * @param act   入参  登录所需的Activity
     * @param loginType 入参   登录类型  详情见 WarriorLoginType
     * @param callBack  入参  回调函数
     */
    public void login(Activity act, int loginType, final WarriorLoginCallBack<WarriorLoginUnifyResult> callBack)
    {
        m_CurrentLoginType = loginType ;
        // Kept in a field because the third-party failure handlers read it later. A second login
        // call before the first one reports replaces it.
        m_WarriorLoginCallBack = callBack ;

        // Fails with "1000" before any analytics or third-party sign-in; the callback is already
        // stored at this point.
        if (!WarriorGameServer.getInstance().isRequestDynamicFinish())
        {
            m_WarriorLoginCallBack.onFailed("1000") ;
            return ;
        }

        // Event 11 is logged once per attempt after the readiness check. Event 12 is logged only
        // once an identifier is in hand, just before the server call.
        event2WarriorAnalytics(11) ;
        try {
            // The tourist path is synchronous: the device id itself becomes the server login code.
            if (loginType == WarriorLoginType.Tourist)
            {
                //游客登录
                String androidId = WarriorTouristLogin.getInstance().getAndroidId(act) ;
                event2WarriorAnalytics(12);
                loginGameServer(androidId) ;
            }
            else if (loginType == WarriorLoginType.Facebook)
            {
                    WarriorFacebookLogin.getInstance().login(act, new WarriorLoginCallBack<WarriorFBLoginResult>() {
                        @Override
                        public void onSuccess(WarriorFBLoginResult warriorLoginResult) {
                            event2WarriorAnalytics(12);
                            // The Facebook user id is passed on as the server login code.
                            loginGameServer(warriorLoginResult.getUserId());
                        }

                        @Override
                        public void onFailed(String code) {
                            // Code "1004" is logged as event 14 and any other code as 13. The code
                            // is then forwarded, and the null check stops a second report once the
                            // field has been cleared.
                            if (code.equals("1004"))
                            {
                                //取消登录
                                event2WarriorAnalytics(14);
                            }else
                            {
                                event2WarriorAnalytics(13);
                            }
                            if (m_WarriorLoginCallBack == null)
                            {
                                return ;
                            }
                           m_WarriorLoginCallBack.onFailed(code);
                            m_WarriorLoginCallBack = null ;
                        }
                    });
            }else if (loginType == WarriorLoginType.Google)
            {
                WarriorGoogleLogin.getInstance().login(act, new WarriorLoginCallBack<String>() {
                    @Override
                    public void onSuccess(String ret) {
                        event2WarriorAnalytics(12);
                        // Google's result string is sent unchanged as the server login code.
                        loginGameServer(ret);
                    }

                    @Override
                    public void onFailed(String code) {
                        if (code.equals("1004"))
                        {
                            //取消登录
                            event2WarriorAnalytics(14);
                        }else
                        {
                            event2WarriorAnalytics(13);
                        }

                        if (m_WarriorLoginCallBack == null)
                        {
                            return ;
                        }
                        m_WarriorLoginCallBack.onFailed(code);
                        m_WarriorLoginCallBack = null ;
                    }
                });
            }else
            {
                // An unknown login type fails with "1001" without starting any sign-in.
                m_WarriorLoginCallBack.onFailed("1001");
            }

        }catch (Exception e)
        {
            // An exception thrown while starting a branch is only logged; this catch makes no
            // callback.
            Log.e(TAG,"login error -> " + e.getMessage());
        }

    }

    /**
     * Set by bindThirdAccount; cleared after the player data arrives or after the retries run out.
     */
    private  WarriorBindAccountCallback<WarriorBindAccountResult> m_WarriorBindCallback ;


    /**
     * 绑定第三方账号到 游戏服务器
     * @param act
     * @param loginType
     * @param callback
     */
    public void bindThirdAccount(Activity act, int loginType, final WarriorBindAccountCallback<WarriorBindAccountResult> callback)
    {
        // Resets the retry counter so each bind gets the full retry budget. The bind flag is set
        // before login so that login's own events already carry 1.
        m_CurrentBindRetryNum = 0;
        m_WarriorBindCallback = callback ;
        m_CurrentLoginType = loginType ;
        m_BindAccountOperation = 1 ;
        eventBindAccount(1,"");
        // This inner callback becomes m_WarriorLoginCallBack, so the server login result comes
        // back here rather than to a game-level caller.
        login(act, loginType, new WarriorLoginCallBack<WarriorLoginUnifyResult>() {
            @Override
            public void onSuccess(WarriorLoginUnifyResult ret) {
                //插入日志 登录成功
                eventBindAccount(10,"");

                // Player data is requested only after the server login has succeeded.
                requestGameData();
            }

            @Override
            public void onFailed(String code) {

                //绑定账号的时候 登录失败了
                eventBindAccount(11,code);

                m_BindAccountOperation = 0 ;

                // The first argument 1 marks a failure in the login step; 2 at the data step marks
                // a failure while fetching player data.
                m_WarriorBindCallback.onFailed(1,code);
            }
        });
    }

    /**
     * 请求玩家数据
     */
    private void requestGameData()
    {
        // On success, the result combines the user id and uuid now held by WarriorGameServerLogin
        // with the returned data string and the current login type.
        WarriorGameServerData.getInstance().requestGameData(new WarriorGameServerDataRequestCallback() {
            @Override
            public void onSuccess(String data) {

                // The null check lets only the first success report and then clears the callback.
                if (m_WarriorBindCallback != null)
                {
                    String userId = WarriorGameServerLogin.getInstance().getUserId() ;
                    String uuid = WarriorGameServerLogin.getInstance().getUuid() ;

                    eventBindAccount(20,"");
                    m_BindAccountOperation = 0 ;
                    m_WarriorBindCallback.onSuccess(new WarriorBindAccountResult(userId,uuid,data,m_CurrentLoginType));
                    m_WarriorBindCallback = null ;
                }

            }

            @Override
            public void onFailed(String errorCode) {

                // The counter starts at 0 and is raised before each retry, so failures seen at
                // counts 0 through 5 retry. That gives 6 retries and 7 requests in all. The
                // failure at count 6 reports error kind 2.
                if (m_CurrentBindRetryNum <= 5)
                {
                   m_CurrentBindRetryNum += 1;
                   requestGameData();
                }else
                {
                    if (m_WarriorBindCallback != null)
                    {
                        m_BindAccountOperation = 0 ;
                        m_WarriorBindCallback.onFailed(2,errorCode);
                        eventBindAccount(21,errorCode);
                        m_WarriorBindCallback = null ;
                    }


                }
            }
        });
    }

    /**
     * 登录游戏服务器
     * @param code 入参 第三方返回的code
     */
    private void loginGameServer(String code)
    {
        // Captured at call time so the server result reaches the callback of the attempt that
        // started this request, even if the field is replaced or cleared meanwhile.
        final WarriorLoginCallBack<WarriorLoginUnifyResult> callBack = m_WarriorLoginCallBack ;
        // Only "code" varies; the share and scene fields are always sent as "0".
        Map<String,Object> map = new HashMap<String, Object>() ;
        map.put("code",code) ;
        map.put("shareType","0") ;
        map.put("shareFromUuid","0") ;
        map.put("shareFromImage","0") ;
        map.put("sceneId","0") ;

        WarriorGameServerLogin.getInstance().login(map, new WarriorGameServerLoginCallback() {
            @Override
            public void onSuccess(String userId, String uuid, String loginTime) {
                event2WarriorAnalytics(1);
                WarriorLoginUnifyResult result = new WarriorLoginUnifyResult(userId,uuid,loginTime) ;
                callBack.onSuccess(result);

                //插件日志
                eventUserId2ThinkingData(userId);

                // Cleared after reporting, so a late third-party failure for this attempt finds
                // null and stays silent.
                m_WarriorLoginCallBack = null ;
            }

            @Override
            public void onFailed(String code) {
                event2WarriorAnalytics(0);
                Log.e(TAG,String.valueOf(code));
                callBack.onFailed(code);
                m_WarriorLoginCallBack = null ;
            }
        });
    }

    /**
     * http日志
     */
    private void event2WarriorAnalytics(int loginResult)
    {
        // Chooses the same label as login's branching. For example, a Google bind sends login_type
        // "google" with login_bindAccount 1.
        String loginType ;
        if (m_CurrentLoginType == WarriorLoginType.Facebook)
        {
            loginType = "facebook" ;
        }else  if (m_CurrentLoginType == WarriorLoginType.Google)
        {
            loginType = "google" ;
        }else //游客
        {
            loginType = "游客" ;
        }

        Map<String,Object> parameters = new HashMap<String, Object>() ;
        parameters.put("login_type",loginType) ;
        parameters.put("login_result",loginResult) ;
        parameters.put("login_bindAccount",m_BindAccountOperation) ;
        WarriorAnalytics.getInstance().event("login",parameters);
    }

    /**
     * http日志
     */
    public void event2WarriorAnalytics2(int loginResult,String error)
    {
        String loginType ;
        if (m_CurrentLoginType == WarriorLoginType.Facebook)
        {
            loginType = "facebook" ;
        }else  if (m_CurrentLoginType == WarriorLoginType.Google)
        {
            loginType = "google" ;
        }else //游客
        {
            loginType = "游客" ;
        }

        Map<String,Object> parameters = new HashMap<String, Object>() ;
        parameters.put("login_type",loginType) ;
        parameters.put("login_result",loginResult) ;
        parameters.put("error_reason",error) ;
        parameters.put("login_bindAccount",m_BindAccountOperation) ;
        WarriorAnalytics.getInstance().event("login",parameters);
    }



    /**
     * 将UserId存进 thinkingData 插件
     * @param userId
     */
    public void eventUserId2ThinkingData(String userId)
    {
        // Sets the server user id as a user property through the "set" operation; a JSON error is
        // only logged.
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
        // Same as eventUserId2ThinkingData, but stores the Facebook id under its own property
        // name.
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

    public void eventBindAccount(int result, String otherInfo)
    {
        // Result codes used in this class: 1 when a bind starts, 10 when its login succeeds, 11
        // when that login fails, 20 when data arrives, and 21 when the retries run out.
        Map<String,Object> parameters = new HashMap<String, Object>() ;
        parameters.put("result",result) ;

        parameters.put("other_info",otherInfo) ;

        WarriorAnalytics.getInstance().event("bind_account",parameters);
    }
}
