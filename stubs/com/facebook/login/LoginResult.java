/*
 * Stand-in for the Facebook login SDK: a successful sign-in.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult
{
    private final AccessToken m_AccessToken;

    LoginResult(AccessToken accessToken)
    {
        m_AccessToken = accessToken;
    }

    public AccessToken getAccessToken()
    {
        return m_AccessToken;
    }
}
