/*
 * Connects the game to WarriorLogin and the stored role-creation time. InitSDK must run first,
 * because Login passes the saved activity to the login call. Results go back to the Unity object
 * ~CWarriorLoginSDK as LoginSuccess or LoginFail messages. IsDebugMode returns the stored flag as
 * a string.
 */
package com.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.talviria.common.WarriorGameInfo;
import com.talviria.gameServer.login.bridge.WarriorLogin;
import com.talviria.gameServer.login.bridge.WarriorLoginUnifyResult;
import com.talviria.gameServer.login.thirdPartyLogin.WarriorLoginCallBack;

public class LoginBridge
{
    private static String TAG = "LoginBridge";
    static private Activity m_BindAct;
    static private boolean isDebugMode = false; //是否为DEBUG模式，游戏导出时选（有时候通道包并未区分DEBUG,RELEASE导出物，可根据file explorer中的libil2cpp.so大小确定包类型）

    /**
     * 初始化 SDK
     * @param BindActivity Android上下文
     * @param _isDebugMode 是否为DEBUG模式
     */
    static public void InitSDK(Activity BindActivity,boolean _isDebugMode)
    {
        m_BindAct = BindActivity;
        isDebugMode = _isDebugMode;
    }

    //登录接口，
    public static void Login(String InPlat) {

        // InPlat must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException before any login starts.
        WarriorLogin.getInstance().login(m_BindAct, Integer.parseInt(InPlat), new WarriorLoginCallBack<WarriorLoginUnifyResult>() {
            @Override
            public void onSuccess(WarriorLoginUnifyResult result) {
                // The message is the server user id and login time joined by a comma, for example
                // "42,1000".
                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "LoginSuccess", result.getServerUserId()+","+result.getLoginTime());

            }

            @Override
            public void onFailed(String msg) {
                Log.e(TAG, "Reason : " + msg);
                UnityPlayerActivity.CallToUnity("~CWarriorLoginSDK", "LoginFail", msg);
            }
        });

    }

    //设置用户创建角色的时间戳
    public static void SetCreateRoleTimeStamp(String  str) {

        // Stored unchanged; eventLtv in UsualBridge subtracts it from the current time in seconds,
        // so it should be given in seconds.
        long timeStamp= Long.parseLong(str);
        WarriorGameInfo.getInstance().setCreateRoleTimeStamp(timeStamp);

    }

    /**
     * Returns "true" or "false" as a string, not a boolean.
     */
    public static String IsDebugMode() {
        if (isDebugMode){
            return "true";
        }else{
            return "false";
        }
    }

}
