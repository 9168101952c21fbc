/*
 * Stand-in for the game server (not part of this app): an in-memory HTTP server on localhost:PORT,
 * the port of the shipped config's game_server_url, speaking the protocol described in
 * WarriorGameServer. Users have an id, a uuid, a login time and save data. Login codes, device ids
 * and third-party account ids all name a user in one table: a login by code or by device makes
 * that user on first use; a binding switches to the user that already holds the account, else binds
 * it to the caller. Failures: "2001" unknown user (or uuid not the user's), "2002" unknown path or a
 * body that is not JSON.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServerStub
{
    public static final int PORT = 18765;

    /**
     * What /dynamic answers, as a flat JSON object; tests may put values and must remove them again.
     * The answer is read while holding the map's lock, so a test that holds it keeps the answer back.
     */
    public static final Map<String, String> DYNAMIC = Collections.synchronizedMap(new HashMap<String, String>());

    private static final Map<String, User> USERS = new HashMap<>();     // by user id
    private static final Map<String, User> ACCOUNTS = new HashMap<>();  // by login code, device id or account id

    private static boolean m_Started = false;
    private static int m_NextUserId = 10000;

    private static class User
    {
        String id;
        String uuid;
        String loginTime;
        String data = "";
    }

    /** Starts the server once per JVM; its threads are daemons. */
    public static synchronized void start()
    {
        if (m_Started)
        {
            return;
        }
        try
        {
            final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/", GameServerStub::handle);
            // threads inherit the daemon flag from the thread that makes them
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
        catch (IOException | InterruptedException e)
        {
            throw new IllegalStateException("game server stand-in failed to start", e);
        }
        m_Started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/dynamic"))
        {
            synchronized (DYNAMIC)
            {
                answer = new JSONObject(DYNAMIC).toString();
            }
        }
        else
        {
            try (InputStream in = exchange.getRequestBody())
            {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                answer = answer(path, new JSONObject(body.toString("UTF-8"))).toString();
            }
            catch (JSONException e)
            {
                answer = "{\"code\":\"2002\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException
    {
        JSONObject answer = new JSONObject();
        User user;
        switch (path)
        {
            case "/login":
                user = account(request.optString("code"));
                break;
            case "/loginWithUserId":
                user = caller(request);
                break;
            case "/bindAccount":
                user = caller(request);
                if (user != null)
                {
                    ACCOUNTS.putIfAbsent(request.optString("accountId"), user);
                    user = ACCOUNTS.get(request.optString("accountId"));
                    answer.put("gameData", user.data);
                }
                break;
            case "/gameData/upload":
            case "/gameData/request":
            case "/gameData/delete":
                user = USERS.get(request.optString("userId"));
                if (user == null || !user.uuid.equals(request.optString("uuid")))
                {
                    return answer.put("code", "2001");
                }
                if (path.equals("/gameData/upload"))
                {
                    user.data = request.optString("data");
                }
                else if (path.equals("/gameData/delete"))
                {
                    user.data = "";
                }
                return answer.put("code", "0").put("data", user.data);
            default:
                return answer.put("code", "2002");
        }
        if (user == null)
        {
            return answer.put("code", "2001");
        }
        user.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
        return answer.put("code", "0").put("userId", user.id).put("uuid", user.uuid).put("loginTime", user.loginTime);
    }

    /** The user of a request's userId, or the device's own user when userId is "". */
    private static User caller(JSONObject request)
    {
        String userId = request.optString("userId");
        return userId.isEmpty() ? account(request.optString("deviceId")) : USERS.get(userId);
    }

    /** The user that the code, device id or account id names, made on first use ("" names none). */
    private static User account(String key)
    {
        if (key.isEmpty())
        {
            return null;
        }
        User user = ACCOUNTS.get(key);
        if (user == null)
        {
            user = new User();
            user.id = String.valueOf(m_NextUserId++);
            user.uuid = UUID.randomUUID().toString();
            USERS.put(user.id, user);
            ACCOUNTS.put(key, user);
        }
        return user;
    }
}
