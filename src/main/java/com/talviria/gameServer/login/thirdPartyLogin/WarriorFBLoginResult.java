/*
 * A Facebook sign-in: the player's Facebook user id.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

public class WarriorFBLoginResult {

    private String m_UserId;

    public WarriorFBLoginResult(String userId)
    {
        m_UserId = userId;
    }

    public String getUserId()
    {
        return m_UserId;
    }
}
