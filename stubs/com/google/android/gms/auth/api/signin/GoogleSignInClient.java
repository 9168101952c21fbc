/*
 * Stand-in for Google Sign-In: the client. getSignInIntent gives the stand-in's sign-in screen (an
 * Intent with action ACTION_SIGN_IN), which the device answers; GoogleSignIn reads its result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
    /** The action of the stand-in's sign-in screen. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.STAND_IN_SIGN_IN";

    GoogleSignInClient()
    {
    }

    public Intent getSignInIntent()
    {
        return new Intent(ACTION_SIGN_IN);
    }
}
