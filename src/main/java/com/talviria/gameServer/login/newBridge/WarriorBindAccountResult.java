/*
 * Carries the outcome of an account bind: the server user id, uuid and player-data string. It also
 * holds the bound account's type and, when the six-argument constructor is used, the account id
 * and login time.
 */
package com.talviria.gameServer.login.newBridge;

public class WarriorBindAccountResult {


    private String m_ServerUserId ;
    private String m_ServerUuid ;
    private String m_GameData ;

    private String m_AccountType ;//绑定账号的类型
    private String m_AccountId ;
    private String m_LoginTime ;

    public WarriorBindAccountResult(String serverUserId,String uuid,String gameData,String accountType,String accountId,String loginTime)
    {
        m_ServerUserId = serverUserId ;
        m_ServerUuid = uuid ;
        m_GameData = gameData ;
        m_AccountType = accountType ;
        m_AccountId = accountId ;
        m_LoginTime = loginTime ;
    }

    /**
     * 老的绑定桥接：带上绑定账号的登录类型（WarriorLoginType）
     */
    public WarriorBindAccountResult(String serverUserId,String uuid,String gameData,int loginType)
    {
        m_ServerUserId = serverUserId ;
        m_ServerUuid = uuid ;
        m_GameData = gameData ;
        // The login type is stored as a decimal string, so loginType 2 becomes "2". This
        // constructor leaves the account id and login time null.
        m_AccountType = String.valueOf(loginType) ;
    }

    public String getServerUserId()
    {
        return m_ServerUserId ;
    }

    public String getServerUuId()
    {
        return m_ServerUuid ;
    }

    public String getGameData()
    {
        return m_GameData ;
    }

    public String getAccountType()
    {
        return m_AccountType ;
    }

    public String getAccountId()
    {
        return m_AccountId ;
    }

    public String getLoginTime() { return m_LoginTime ; }
}
