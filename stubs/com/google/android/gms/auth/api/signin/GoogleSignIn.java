/*
 * Stand-in for Google Sign-In (play-services-auth, not served by Maven Central): getClient gives
 * the client whose sign-in screen the device answers. getSignedInAccountFromIntent reads that
 * screen's result: a finished task with the account whose id the result's extra "account_id"
 * carries, or with SIGN_IN_CANCELLED when there is none (the player backed out).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String id = data == null ? null : data.getStringExtra("account_id");
        if (id == null)
        {
            return new Task<GoogleSignInAccount>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(id), null);
    }
}
