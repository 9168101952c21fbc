/*
 * Stand-in for Google Sign-In: the signed-in account, of which only the id is read.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String m_Id;

    GoogleSignInAccount(String id)
    {
        m_Id = id;
    }

    public String getId()
    {
        return m_Id;
    }
}
