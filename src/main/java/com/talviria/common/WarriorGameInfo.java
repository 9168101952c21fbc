/*
 * The player's ad totals, role-creation time and sent LTV events, kept in SharedPreferences so
 * they outlive a restart. init() must run first (WarriorGame.init does it). Revenues are stored as
 * the bits of a double.
 */
package com.talviria.common;

import android.content.Context;
import android.content.SharedPreferences;

public class WarriorGameInfo {

    private static final String PREF_NAME = "WarriorGameInfoPref";

    private static final String KEY_AD_TOTAL_REVENUE = "warrior_ad_total_revenue";
    private static final String KEY_AD_TOTAL_NUM = "warrior_ad_total_num";
    private static final String KEY_CREATE_ROLE_TIME = "warrior_create_role_time";
    private static final String KEY_LTV_EVENT_RECORD = "warrior_ltv_event_record";
    private static final String KEY_FIREBASE_TOTAL_REVENUE = "warrior_firebase_total_revenue";

    /**
     * The SDK's version, sent with every analytics event.
     */
    private static final String SDK_VERSION = "1.0.0";

    private static WarriorGameInfo m_Inst = null;

    /**
     * Null until init(); every read and write below goes through it.
     */
    private SharedPreferences m_Pref = null;

    public static WarriorGameInfo getInstance(){
        if(m_Inst == null){
            m_Inst = new WarriorGameInfo();
        }
        return m_Inst;
    }

    public void init(Context context){
        m_Pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getVersion(){
        return SDK_VERSION;
    }

    //广告总价值
    public void addAdTotalRevenue(double revenue){
        // Read-modify-write, e.g. 0.25 stored plus 0.1 gives 0.35. apply() writes to disk later,
        // but the in-memory values change at once, so the next read already sees the new total.
        putDouble(KEY_AD_TOTAL_REVENUE, getAdTotalRevenue() + revenue);
    }

    public double getAdTotalRevenue(){
        return getDouble(KEY_AD_TOTAL_REVENUE);
    }

    //广告总次数
    public void addAdTotalNum(int num){
        // num is added as given, so a negative value lowers the count.
        m_Pref.edit().putInt(KEY_AD_TOTAL_NUM, getAdTotalNum() + num).apply();
    }

    public int getAdTotalNum(){
        return m_Pref.getInt(KEY_AD_TOTAL_NUM, 0);
    }

    //创角时间戳（秒）
    public void setCreateRoleTimeStamp(long timeStamp){
        m_Pref.edit().putLong(KEY_CREATE_ROLE_TIME, timeStamp).apply();
    }

    public long getCreateRoleTimeStamp(){
        // 0 when no time has been set.
        return m_Pref.getLong(KEY_CREATE_ROLE_TIME, 0);
    }

    //已上报的LTV事件，以,分隔
    public String getLtvEventRecord(){
        return m_Pref.getString(KEY_LTV_EVENT_RECORD, "");
    }

    public void insertLtvEvent(String eventName){
        String record = getLtvEventRecord();
        // The first name is stored alone and later ones are appended after a comma: "a" then "b"
        // gives "a,b". Names are appended without a check for duplicates.
        m_Pref.edit().putString(KEY_LTV_EVENT_RECORD, record.isEmpty() ? eventName : record + "," + eventName).apply();
    }

    //Firebase 待上报的广告总价值
    public void addFirebaseTotalRevenue(double revenue){
        // Kept apart from the lifetime ad total so clearFirebaseTotalRevenue can reset it while
        // the other total keeps growing.
        putDouble(KEY_FIREBASE_TOTAL_REVENUE, getAdTotalFirebaseEventRevenue() + revenue);
    }

    public double getAdTotalFirebaseEventRevenue(){
        return getDouble(KEY_FIREBASE_TOTAL_REVENUE);
    }

    public void clearFirebaseTotalRevenue(){
        // With the key removed, the getter falls back to 0.0.
        m_Pref.edit().remove(KEY_FIREBASE_TOTAL_REVENUE).apply();
    }

    private void putDouble(String key, double value){
        // SharedPreferences has no double type; storing doubleToLongBits keeps all 64 bits, which
        // putFloat would not.
        m_Pref.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    private double getDouble(String key){
        // The default is the bit pattern of 0.0, so a missing key reads back as 0.0.
        return Double.longBitsToDouble(m_Pref.getLong(key, Double.doubleToLongBits(0)));
    }
}
