/*
 * Signs the player in with Google Sign-In and answers the Google account id, "1004" when the
 * player cancels or "1003" on a sign-in error. The sign-in screen answers the activity, which
 * hands its result on to onActivityResult.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

public class WarriorGoogleLogin {

    private static final String TAG = "WarriorGoogleLogin";

    /**
     * Tags this sign-in's result; onActivityResult ignores any result with another request code.
     */
    private static final int RC_SIGN_IN = 9001;

    private static WarriorGoogleLogin m_Inst = null;

    public static WarriorGoogleLogin getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGoogleLogin();
        }
        return m_Inst;
    }

    /**
     * Holds only the latest login's callback; a second login before the first result replaces it,
     * and the first caller never hears back.
     */
    private WarriorLoginCallBack<String> m_Callback;

    public void login(Activity act, final WarriorLoginCallBack<String> callback){
        // Stored before the sign-in starts, because the result arrives later through
        // onActivityResult, not through this call.
        m_Callback = callback;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        act.startActivityForResult(GoogleSignIn.getClient(act, options).getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode != RC_SIGN_IN){
            return;
        }
        try {
            // getResult throws ApiException for any failed sign-in, so the catch below decides
            // between cancel and error.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            m_Callback.onSuccess(account.getId());
        }
        catch (ApiException e){
            // A cancel maps to "1004"; every other status is logged and maps to "1003".
            if(e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
                m_Callback.onFailed("1004");
            }
            else {
                Log.e(TAG, "google login error, " + e.getStatusCode());
                m_Callback.onFailed("1003");
            }
        }
    }
}
