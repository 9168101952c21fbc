/*
 * The game server client. init() asks the server for its dynamic config (GET <url>/dynamic, a flat
 * JSON object) and merges it into WarriorGame's config; logins wait for that answer
 * (isRequestDynamicFinish). post() is the one HTTP helper of the login and data classes.
 *
 * Protocol: every request is a POST of a JSON object to <url><path>; the answer is a JSON object
 * whose "code" is "0" on success and the failure code otherwise.
 *   /login            {code, shareType, shareFromUuid, shareFromImage, sceneId} -> {userId, uuid, loginTime}
 *   /loginWithUserId  {userId, deviceId} (userId "" = the device's own user)  -> {userId, uuid, loginTime}
 *   /bindAccount      {userId, deviceId, accountType, accountId}               -> {userId, uuid, loginTime, gameData}
 *   /gameData/upload  {userId, uuid, data}                                     -> {}
 *   /gameData/request {userId, uuid}                                           -> {data}
 *   /gameData/delete  {userId, uuid}                                           -> {}
 * Server codes: "2001" unknown user, "2002" bad request. A network or HTTP failure (no answer, a
 * status other than 200, or an answer that is not JSON) is "1002" (NETWORK_ERROR).
 */
package com.talviria.gameServer.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talviria.core.WarriorGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WarriorGameServer {

    private static final String TAG = "WarriorGameServer";

    public static final String NETWORK_ERROR = "1002";

    private static WarriorGameServer m_Inst = null;

    public static WarriorGameServer getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGameServer();
        }
        return m_Inst;
    }

    /**
     * 服务器应答回调，在主线程
     */
    public interface WarriorGameServerCallback {
        void onSuccess(JSONObject answer);
        void onFailed(String code);
    }

    private String m_ServerUrl = "";

    private boolean m_RequestDynamicFinish = false;

    private Handler m_MainHandler = new Handler(Looper.getMainLooper());

    /**
     * 请求服务器动态配置
     */
    public void init(String url){
        m_ServerUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = request("GET", "/dynamic", null);
                m_MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDynamic(answer);
                    }
                });
            }
        }).start();
    }

    private void onDynamic(String answer){
        if(answer == null){
            Log.e(TAG, "dynamic config failed");
            return;
        }
        try {
            WarriorGame.getInstance().mergeGameConfig(new JSONObject(answer));
            m_RequestDynamicFinish = true;
        }
        catch (JSONException e){
            Log.e(TAG, "dynamic config error, " + e.getMessage());
        }
    }

    public boolean isRequestDynamicFinish(){
        return m_RequestDynamicFinish;
    }

    /**
     * POST 参数到 <url><path>（后台线程），应答或失败码在主线程交给 callback
     */
    public void post(final String path, Map<String, Object> params, final WarriorGameServerCallback callback){
        final String body = new JSONObject(params).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = request("POST", path, body);
                m_MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnswer(answer, callback);
                    }
                });
            }
        }).start();
    }

    private void onAnswer(String answer, WarriorGameServerCallback callback){
        if(answer == null){
            callback.onFailed(NETWORK_ERROR);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(answer);
        }
        catch (JSONException e){
            callback.onFailed(NETWORK_ERROR);
            return;
        }
        String code = json.optString("code");
        if(code.equals("0")){
            callback.onSuccess(json);
        }
        else {
            callback.onFailed(code);
        }
    }

    /**
     * 同步请求，失败返回 null
     */
    private String request(String method, String path, String body){
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(m_ServerUrl + path).openConnection();
            conn.setRequestMethod(method);
            if(body != null){
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
                Log.e(TAG, path + " http " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            }
        }
        catch (IOException e){
            Log.e(TAG, path + " error, " + e.getMessage());
            return null;
        }
    }
}
