/*
 * Stand-in for Google Sign-In (play-services-auth, not served by Maven Central): getClient gives
 * the client whose silentSignIn signs in the one stand-in account at once, or cancels once when a
 * test has set cancelNextSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn
{
    /** Set by a test: the next sign-in is cancelled (the switch resets itself). */
    public static boolean cancelNextSignIn = false;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient();
    }
}
