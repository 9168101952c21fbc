/*
 * Stand-in for the Facebook login SDK: logInWithReadPermissions signs in the one stand-in account
 * at once, or cancels once when a test has set cancelNextLogin, and answers the registered
 * callback.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager
{
    /** The stand-in account's Facebook user id. */
    private static final String USER_ID = "fb-100001";

    /** Set by a test: the next sign-in is cancelled (the switch resets itself). */
    public static boolean cancelNextLogin = false;

    private static LoginManager m_Inst = null;

    private FacebookCallback<LoginResult> m_Callback;

    public static LoginManager getInstance()
    {
        if (m_Inst == null)
        {
            m_Inst = new LoginManager();
        }
        return m_Inst;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
    {
        m_Callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        if (cancelNextLogin)
        {
            cancelNextLogin = false;
            m_Callback.onCancel();
            return;
        }
        m_Callback.onSuccess(new LoginResult(new AccessToken(USER_ID)));
    }
}
