/*
 * Logs in to the game server: by the code of a tourist, Facebook or Google sign-in, or by the
 * cached server user id and the device id; binds a third-party account to a user. Keeps the user
 * id and uuid of the last login (and of the user a binding switched to) for the save-data calls.
 */
package com.talviria.gameServer.login;

import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.login.newBridge.WarriorBindAccountResult;
import com.talviria.gameServer.login.newBridge.WarriorBindThridAccountCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WarriorGameServerLogin {

    private static WarriorGameServerLogin m_Inst = null;

    public static WarriorGameServerLogin getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGameServerLogin();
        }
        return m_Inst;
    }

    private String m_UserId;
    private String m_Uuid;

    /**
     * 用第三方返回的 code 登录
     */
    public void login(Map<String, Object> params, WarriorGameServerLoginCallback callback){
        request("/login", params, callback);
    }

    /**
     * 用本地缓存的 userId 登录，userId 为空时登录设备自己的账号（首次自动创建）
     */
    public void loginWithUserId(String userId, String deviceId, WarriorGameServerLoginCallback callback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        request("/loginWithUserId", params, callback);
    }

    private void request(String path, Map<String, Object> params, final WarriorGameServerLoginCallback callback){
        WarriorGameServer.getInstance().post(path, params, new WarriorGameServer.WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                m_UserId = answer.optString("userId");
                m_Uuid = answer.optString("uuid");
                callback.onSuccess(m_UserId, m_Uuid, answer.optString("loginTime"));
            }

            @Override
            public void onFailed(String code) {
                callback.onFailed(code);
            }
        });
    }

    /**
     * 绑定第三方账号；该账号已绑定其他用户时，切换到那个用户
     */
    public void bindThirdAccount(String userId, String deviceId, String accountType, String accountId,
                                 final WarriorBindThridAccountCallback<WarriorBindAccountResult> callback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        params.put("accountType", accountType);
        params.put("accountId", accountId);
        WarriorGameServer.getInstance().post("/bindAccount", params, new WarriorGameServer.WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                m_UserId = answer.optString("userId");
                m_Uuid = answer.optString("uuid");
                callback.onSuccess(new WarriorBindAccountResult(m_UserId, m_Uuid, answer.optString("gameData"), accountType, accountId, answer.optString("loginTime")));
            }

            @Override
            public void onFailed(String code) {
                callback.onFailed(code);
            }
        });
    }

    public String getUserId(){
        return m_UserId;
    }

    public String getUuid(){
        return m_Uuid;
    }
}
