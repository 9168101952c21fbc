/*
 * Signs the player in with Google Sign-In and answers the Google account id, "1004" when the
 * player cancels or "1003" on a sign-in error.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class WarriorGoogleLogin {

    private static final String TAG = "WarriorGoogleLogin";

    private static WarriorGoogleLogin m_Inst = null;

    public static WarriorGoogleLogin getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGoogleLogin();
        }
        return m_Inst;
    }

    public void login(Activity act, final WarriorLoginCallBack<String> callback){
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignIn.getClient(act, options).silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    callback.onSuccess(account.getId());
                }
                catch (ApiException e){
                    if(e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
                        callback.onFailed("1004");
                    }
                    else {
                        Log.e(TAG, "google login error, " + e.getStatusCode());
                        callback.onFailed("1003");
                    }
                }
            }
        });
    }
}
