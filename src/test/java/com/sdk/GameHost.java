package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.talviria.gameServer.core.WarriorGameServer;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServerStub;
import gms.AdvertisingIdBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays the device's, the server's and Unity's part for the tests and the example. */
public class GameHost {

    /** The stand-in advertising id that the device answers. */
    public static final String ADVERTISING_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    /** The device's part, the server, a clean SDK, then the app's launch; the dynamic answer may still be pending. */
    public static UnityPlayerActivity start() {
        GameServerStub.start();
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID());
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdBinder(ADVERTISING_ID));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Adjust.setOfflineMode(true);
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** start(), then waits for the game server's dynamic answer. */
    public static UnityPlayerActivity launch() {
        UnityPlayerActivity act = start();
        idleUntil(() -> WarriorGameServer.getInstance().isRequestDynamicFinish());
        return act;
    }

    /** The device's part in a sign-in: answers the screen that act started last with accountId, or cancels it when that is null. */
    public static void answerSignIn(Activity act, String accountId) {
        Intent screen = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(screen, accountId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                accountId == null ? null : new Intent().putExtra("account_id", accountId));
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What Unity received so far, each as gameObject.method(message). */
    public static List<String> unityMessages() {
        return messages("Unity");
    }

    /** Waits for the message that starts with prefix, e.g. "~CMaxAdSDK.AdHidden(", and returns it. */
    public static String awaitUnity(String prefix) {
        idleUntil(() -> unityMessages().stream().anyMatch(m -> m.startsWith(prefix)));
        return unityMessages().stream().filter(m -> m.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    /** The analytics records logged by the ThinkingData stand-in whose #event_name or #type is name. */
    public static List<JSONObject> records(String name) {
        List<JSONObject> list = new ArrayList<>();
        for (String line : messages("ThinkingAnalytics")) {
            try {
                JSONObject record = new JSONObject(line);
                if (name.equals(record.optString("#event_name")) || name.equals(record.optString("#type"))) {
                    list.add(record);
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return list;
    }

    /** The Firebase events logged by the stand-in, each as "name {params}". */
    public static List<String> firebaseEvents() {
        return messages("FirebaseAnalytics");
    }

    /** Adjust's queue of packages to send (offline here), once it holds count of them. */
    @SuppressWarnings("unchecked")
    public static List<ActivityPackage> adjustPackages(int count) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "AdjustIoPackageQueue");
        List<ActivityPackage> list = new ArrayList<>();
        idleUntil(() -> {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                list.clear();
                list.addAll((List<ActivityPackage>) in.readObject());
            } catch (Exception e) {
                return false; // not written yet
            }
            return list.size() >= count;
        });
        return list;
    }

    private static List<String> messages(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    /** The SDK keeps singletons; each launch starts from new ones, as a new process would. */
    private static void resetStatics() {
        Path root = Paths.get("target", "classes");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                String className = name.replace(".class", "").replace(File.separatorChar, '.');
                if (!name.endsWith(".class") || name.contains("$") || className.startsWith("gameserver.")
                        || className.startsWith("com.adjust.") && !className.equals("com.adjust.sdk.Adjust")) {
                    continue;
                }
                Class<?> type = Class.forName(className, false, GameHost.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else if (value != null && !(value instanceof String) && !(value instanceof Number)) {
                        field.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
