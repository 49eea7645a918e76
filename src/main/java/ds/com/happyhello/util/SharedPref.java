/*
 * Wraps one private Android SharedPreferences file, named by HAPPYHELLO_SHARED_PREFERENCE, as
 * static getters and setters keyed by fixed strings. There are two ways in. init caches the file
 * in a static field, and clearAll, saveValue(String, String) and getString need that field, so
 * init must run first. Every other method takes a Context and looks the file up again on each
 * call, so it needs no init. Both ways open the same name and mode, so a value written one way is
 * read back the other way. Every write goes through apply(), which changes the in-memory copy at
 * once and writes to disk later in the background.
 */
package ds.com.happyhello.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    /**
     * This is only a key name, and no method in this class uses it on its own. It has an effect
     * only when a caller passes it as a key, for example to saveValue(String, String) or
     * getString(String).
     */
    public static final String COUNTRY_CODE = "COUNTRY_CODE";

    /**
     * Stays null until init runs, so clearAll, saveValue(String, String) and getString throw
     * NullPointerException if they are called before init.
     */
    private static SharedPreferences sharedPref;

    /**
     * Every method opens this one file name, so changing it would leave all previously stored
     * values unreachable.
     */
    private static final String HAPPYHELLO_SHARED_PREFERENCE = "HappyHello";
    /**
     * Unlike most other keys here, this one is shared through a constant; key lookups are
     * case-sensitive, so "User_Id" must match exactly.
     */
    private static final String USER_ID = "User_Id";

    /**
     * Must run before the three methods that use the cached field. Calling it again replaces the
     * reference with the same-named file.
     */
    public static void init(Context context) {
        sharedPref = context.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    /**
     * Empties the whole file, including values written by the Context-taking setters. It has the
     * same effect as clearAllPreference but depends on init.
     */
    public static void clearAll() {
        sharedPref.edit().clear().apply();
    }

    /**
     * Generic string write under any key. Passing a null value removes the key, and getString then
     * yields "".
     */
    public static void saveValue(String key, String value) {
        SharedPreferences.Editor prefsEditor = sharedPref.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    /**
     * Returns "" for a missing key. Throws ClassCastException if the key holds a non-String value,
     * for example "cart_count" after setCartCount has stored it.
     */
    public static String getString(String key) {
        return sharedPref.getString(key, "");
    }

    /**
     * value is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void setFcmTokenStatus(Context mContext, Boolean value){
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putBoolean("fcm_token_status",
                value).apply();
    }

    /**
     * Writes the same "fcm_token_status" key as setFcmTokenStatus, so the two calls are
     * interchangeable, and a null value throws on unboxing here too.
     */
    public static void saveValue(Context mContext, Boolean value) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putBoolean("fcm_token_status",
                value).apply();
    }

    /**
     * Returns false until a status has been stored, or after the key has been cleared.
     */
    public static Boolean getFcmTokenStatus(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean("fcm_token_status",false);
    }

    /**
     * "registration_token" and "fcm_token" are separate keys, so writing one leaves the other
     * unchanged.
     */
    public static void setRegistrationToken(Context mContext, String rtoken){
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("registration_token",
                rtoken).apply();
    }

    public static String getRegistrationToken(Context mContext){
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("registration_token","");
    }

    public static void setFcmToken(Context mContext, String token) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("fcm_token",
                token).apply();
    }

    public static String getFcmToken(Context mContext){
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("fcm_token","");
    }

    /**
     * The key is spelled with a double underscore, and getTotalUserCount reads the same spelling,
     * so any other reader must match it exactly.
     */
    public static void setTotalUserCount(Context mContext, int count) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt("user_total__count",
                count).apply();
    }

    public static int getTotalUserCount(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getInt("user_total__count", 0);
    }

    /**
     * Stores the given number as is; nothing here increments it, so a change means reading
     * getCartCount, adjusting the value and writing it back.
     */
    public static void setCartCount(Context mContext, int count) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt("cart_count",
                count).apply();
    }

    public static int getCartCount(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getInt("cart_count", 0);
    }

    /**
     * Coordinates are kept as strings. Before any save, the getter's default is "0.0" rather than
     * "", so a caller parsing it gets 0.0 instead of a parse failure.
     */
    public static void setLatitude(Context mContext, String latitude) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("latitude",
                latitude).apply();
    }

    public static String getLatitude(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("latitude", "0.0");
    }

    public static void setLongitude(Context mContext, String longitude) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("longitude",
                longitude).apply();
    }

    public static String getLongitude(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("longitude", "0.0");
    }

    /**
     * Stores a ready-made string; this class does no serialisation, so encoding and decoding are
     * up to the caller.
     */
    public static void setDetailModel(Context mContext, String detailModel) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("detail_model_string",
                detailModel).apply();
    }

    public static String getDetailModel(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("detail_model_string", "");
    }


    public static void setUser_Id(Context mContext, String userId) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString(USER_ID,
                userId).apply();
    }

    /**
     * Returns "" when no id has been stored or after the file is cleared.
     */
    public static String getUser_Id(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString(USER_ID, "");
    }

    public static String getDeviceId(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("deviceId", "");
    }

    public static void setDeviceId(Context mContext, String deviceId) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("deviceId",
                deviceId).apply();
    }

    /**
     * Returns "" when no token is stored, for example after clearAllPreference, clearAll or
     * clear("auth", ctx).
     */
    public static String getAuthToken(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("auth", "");
    }

    public static void setAuthToken(Context mContext, String auth) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("auth",
                auth).apply();
    }

    /**
     * Stored under "code" and read back by getcode further down.
     */
    public static void saveCode(Context mContext, String code) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("code",
                code).apply();
    }

    public static void setFirstName(Context mContext, String name) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("FirstName",
                name).apply();
    }

    public static String getFirstName(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("FirstName", "");
    }

    /**
     * Kept as a String, not a boolean. getUpdateShown returns "" until something has been
     * stored.
     */
    public static void setUpdateShown(Context mContext, String updateShown) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("UpdateShown",
                updateShown).apply();
    }

    public static String getUpdateShown(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("UpdateShown", "");
    }

    public static void setLastName(Context mContext, String name) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("LastName",
                name).apply();
    }

    public static String getLastName(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("LastName", "");
    }

    public static void setMobile(Context mContext, String mobile) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("Mobile",
                mobile).apply();
    }

    public static String getMobile(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("Mobile", "");
    }

    public static void setPicture(Context mContext, String pic) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("Picture",
                pic).apply();
    }

    public static String getPicture(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("Picture", "");
    }

    /**
     * The flag is kept as a string. getPublic returns "" when nothing is set, so callers cannot
     * tell an unset flag from an explicitly saved "".
     */
    public static void setPublic(Context mContext, String isPublic) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("public",
                isPublic).apply();
    }

    public static String getPublic(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("public", "");
    }

    public static void setEmail(Context mContext, String email) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("Email",
                email).apply();
    }

    /**
     * Reads the value saveCode wrote, or "" if none was saved.
     */
    public static String getcode(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("code", "");
    }

    public static String getEmail(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("Email", "");
    }

    public static void setTagline(Context mContext, String tagline) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putString("tagline",
                tagline).apply();
    }

    public static String getTagline(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getString("tagline", "");
    }



    /**
     * Same effect as clearAll, but works without init because it looks the file up through the
     * given Context.
     */
    public static void clearAllPreference(Context mContext) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    /**
     * Removes one key, after which its getter returns its default; for example, getLatitude gives
     * "0.0" after clear("latitude", ctx).
     */
    public static void clear(String key, Context mContext) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }

    public static void setMenuCount(Context mContext, int count) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt("menucount",
                count).apply();
    }

    public static int getMenuCount(Context mContext) {
        return mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .getInt("menucount", 0);
    }

    /**
     * Writes 0 instead of removing the key. getMenuCount returns 0 either way, but the key stays
     * present in the file.
     */
    public static void clearMenuCount(Context mContext) {
        mContext.getSharedPreferences(HAPPYHELLO_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt("menucount", 0).apply();
    }


}
