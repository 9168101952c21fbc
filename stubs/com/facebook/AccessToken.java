/*
 * Stand-in for the Facebook login SDK: the signed-in player's token, of which only the user id
 * is read.
 */
package com.facebook;

public class AccessToken
{
    private final String m_UserId;

    /** The stand-in's own constructor. */
    public AccessToken(String userId)
    {
        m_UserId = userId;
    }

    public String getUserId()
    {
        return m_UserId;
    }
}
