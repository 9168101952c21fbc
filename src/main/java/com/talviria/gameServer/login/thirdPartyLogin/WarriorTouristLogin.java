/*
 * The tourist login: the device's ANDROID_ID is the player's code.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

import android.app.Activity;

import com.talviria.common.WarriorUtil;

/**
 * Holds no state, so each getAndroidId call reads the id again through WarriorUtil.GetAndroidID
 * with the given activity.
 */
public class WarriorTouristLogin {

    private static WarriorTouristLogin m_Inst = null;

    /**
     * Builds the one instance on the first call and returns that same object after that.
     */
    public static WarriorTouristLogin getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorTouristLogin();
        }
        return m_Inst;
    }

    public String getAndroidId(Activity act){
        return WarriorUtil.GetAndroidID(act);
    }
}
