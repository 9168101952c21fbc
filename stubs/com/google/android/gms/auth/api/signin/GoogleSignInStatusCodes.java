/*
 * Stand-in for Google Sign-In: the status code of a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes
{
    public static final int SIGN_IN_CANCELLED = 12501;
}
