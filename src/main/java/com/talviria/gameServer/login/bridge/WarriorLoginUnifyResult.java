/*
 * A successful login as the bridges hand it to the game: the server's user id, uuid and login time.
 */
package com.talviria.gameServer.login.bridge;

public class WarriorLoginUnifyResult {

    private String m_ServerUserId;
    private String m_ServerUuid;
    private String m_LoginTime;

    public WarriorLoginUnifyResult(String serverUserId, String uuid, String loginTime)
    {
        m_ServerUserId = serverUserId;
        m_ServerUuid = uuid;
        m_LoginTime = loginTime;
    }

    public String getServerUserId()
    {
        return m_ServerUserId;
    }

    public String getLoginTime()
    {
        return m_LoginTime;
    }
}
