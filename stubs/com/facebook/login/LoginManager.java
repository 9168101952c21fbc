/*
 * Stand-in for the Facebook login SDK: logInWithReadPermissions starts the stand-in's login screen
 * (an Intent with action ACTION_LOGIN) for a result from the given activity; the device answers
 * it. registerCallback has the callback manager answer that result to the callback: onSuccess with
 * the Facebook user id that the result's extra "account_id" carries (RESULT_OK), else onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager
{
    /** The action of the stand-in's login screen. */
    public static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";

    /** The stand-in's request code for its login screen. */
    private static final int REQUEST_CODE = 7001;

    private static LoginManager m_Inst = null;

    public static LoginManager getInstance()
    {
        if (m_Inst == null)
        {
            m_Inst = new LoginManager();
        }
        return m_Inst;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
    {
        ((CallbackManager.Impl) callbackManager).registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK)
            {
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("account_id"))));
            }
            else
            {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }
}
