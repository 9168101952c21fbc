/*
 * Stand-in for Google Sign-In: the client. silentSignIn answers at once with the stand-in account,
 * or with SIGN_IN_CANCELLED when GoogleSignIn.cancelNextSignIn is set.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
    private static final String ACCOUNT_ID = "google-200001";

    GoogleSignInClient()
    {
    }

    public Task<GoogleSignInAccount> silentSignIn()
    {
        if (GoogleSignIn.cancelNextSignIn)
        {
            GoogleSignIn.cancelNextSignIn = false;
            return new Task<GoogleSignInAccount>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(ACCOUNT_ID), null);
    }
}
