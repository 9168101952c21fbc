/*
 * The logged-in user's save data on the game server: upload, request and delete. The user is the
 * one of WarriorGameServerLogin's last login.
 */
package com.talviria.gameServer.gameData;

import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.login.WarriorGameServerLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state: each call builds its params from WarriorGameServerLogin at call time, so it acts
 * for whichever user logged in or was bound last.
 */
public class WarriorGameServerData {

    private static WarriorGameServerData m_Inst = null;

    public static WarriorGameServerData getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGameServerData();
        }
        return m_Inst;
    }

    /**
     * 当前登录用户
     */
    private Map<String, Object> userParams(){
        // A fresh map on each call, so the "data" key added by an upload never leaks into other
        // requests.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", WarriorGameServerLogin.getInstance().getUserId());
        params.put("uuid", WarriorGameServerLogin.getInstance().getUuid());
        return params;
    }

    public void uploadGameData(String data, final WarriorGameServerDataUploadCallback callback){
        Map<String, Object> params = userParams();
        params.put("data", data);
        // The callbacks run on the main thread, as WarriorGameServer.post posts them there. A
        // successful upload passes nothing on, since the answer carries no value.
        WarriorGameServer.getInstance().post("/gameData/upload", params, new WarriorGameServer.WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code) {
                // Codes pass through unchanged, including NETWORK_ERROR "1002" for a network or
                // HTTP failure.
                callback.onFailed(code);
            }
        });
    }

    public void requestGameData(final WarriorGameServerDataRequestCallback callback){
        WarriorGameServer.getInstance().post("/gameData/request", userParams(), new WarriorGameServer.WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                // optString gives "" when the answer has no data key, so "" means nothing is
                // saved.
                callback.onSuccess(answer.optString("data"));
            }

            @Override
            public void onFailed(String code) {
                callback.onFailed(code);
            }
        });
    }

    public void deleteGameData(final WarriorGameServerDataDeleteCallback callback){
        WarriorGameServer.getInstance().post("/gameData/delete", userParams(), new WarriorGameServer.WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                // The delete answer holds nothing to pass on; success alone is reported.
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code) {
                callback.onFailed(code);
            }
        });
    }
}
