/*
 * Process-wide key-value store, shared as a single instance, that hands objects between screens
 * under the string keys declared below, together with the current language setting.
 */
package com.ixrotia.myauto.helpers;

import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private final Map<String, Object> data = new HashMap<>();
    private static final DataHolder holder = new DataHolder();

    public static DataHolder getInstance() {
        return holder;
    }

    /**
     * An existing key is overwritten; a null key or value is accepted by HashMap.
     */
    public void putData(String key, Object object) {
        data.put(key, object);
    }

    /**
     * Returns null when the key was never stored, and the caller has to cast the Object to the
     * type it expects.
     */
    public Object getData(String key) {
        return data.get(key);
    }

    public static final String FILTER_LIST = "FILTER_LIST";
    public static final String SELECTED_AD = "SELECTED_AD";
    public static final String LOG_ACT_PARAM = "LOG_ACT";
    public static final String LOG_ACT_TYPE_ADS = "ADS";
    public static final String LOG_ACT_TYPE_USER = "USER";
    public static final String LOG_ACT_TYPE_MAIN = "MAIN";
    /**
     * Both URL constants end with an empty userId parameter, so a user id has to be appended to
     * the string before use.
     */
    public static final String IDEAMART_URL = "https://alerts-one.example/apps/alerts/sampleuser/premiumx/app/api/getUserData.php?key=YOUR_API_KEY&userId=";
    public static final String MOBITEL_URL = "https://alerts-two.example/telco/alert/v1/sampleuser/premiumx/app/api/getUserData.php?key=YOUR_API_KEY&fbclid=YOUR_FBCLID&userId=";
    public static String language;
    /**
     * False while language is null, since equalsIgnoreCase returns false for a null argument; "EN"
     * and "en" both count.
     */
    public static boolean isLanEn() {
        return "en".equalsIgnoreCase(language);
    }
}
