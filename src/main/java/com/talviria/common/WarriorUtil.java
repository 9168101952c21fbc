/*
 * Small device and app helpers: dates in a given time zone, the store page, the app's version
 * name, the ANDROID_ID and the signing certificate's SHA-1.
 */
package com.talviria.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers only, with no shared state.
 */
public class WarriorUtil {

    private static final String TAG = "WarriorUtil";

    /**
     * 把毫秒时间格式化为指定时区的 yyyy-MM-dd HH:mm:ss
     */
    public static String GetDateFormat(long millis, String timeZoneId){
        // A new SimpleDateFormat per call, since instances are not thread-safe; Locale.US keeps
        // the digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // An unknown id falls back to GMT rather than failing; millis 0 with "Asia/Tokyo" gives
        // 1970-01-01 09:00:00.
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(millis));
    }

    //跳转到应用商店页
    public static void GotoStorePage(Activity act){
        // Without an app that handles the market scheme, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
        act.startActivity(intent);
    }

    public static String GetAppVersionName(Context context){
        try {
            // Flags 0 asks for no extra package data; only versionName is read. A missing package
            // gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e){
            Log.e(TAG, e.getMessage());
            return "";
        }
    }

    public static String GetAndroidID(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 签名证书的SHA-1（十六进制，以:分隔），取不到时返回 null
     */
    public static String GetSHA1(Context context){
        try {
            // GET_SIGNATURES fills info.signatures; only the first certificate is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every byte but the first: bytes 0x0A, 0xFF give "0A:FF", and
                // a 20-byte digest gives 59 characters.
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // For a byte argument, Formatter adds 256 to negative values, so -1 prints as "FF"
                // and not with a sign.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        }
        catch (Exception e){
            Log.e(TAG, "GetSHA1 error, " + e.getMessage());
            return null;
        }
    }
}
