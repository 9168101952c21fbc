/*
 * Signs the player in with the Facebook login SDK and answers the Facebook user id, "1004" when
 * the player cancels or "1003" on a sign-in error. The login screen answers the activity, which
 * hands its result on to onActivityResult.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class WarriorFacebookLogin {

    private static final String TAG = "WarriorFacebookLogin";

    private static WarriorFacebookLogin m_Inst = null;

    public static WarriorFacebookLogin getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorFacebookLogin();
        }
        return m_Inst;
    }

    private CallbackManager m_CallbackManager = CallbackManager.Factory.create();

    public void login(Activity act, final WarriorLoginCallBack<WarriorFBLoginResult> callback){
        LoginManager.getInstance().registerCallback(m_CallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.onSuccess(new WarriorFBLoginResult(result.getAccessToken().getUserId()));
            }

            @Override
            public void onCancel() {
                callback.onFailed("1004");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "facebook login error, " + error.getMessage());
                callback.onFailed("1003");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        m_CallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
