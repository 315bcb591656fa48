package com.velteria.themilitarytimeconverter.helper;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default SharedPreferences file; every getter supplies its own fallback
 * when the key was never written, and every setter uses apply(), so the write is asynchronous and
 * reports no failure.
 */
public abstract class UserPreference {
    public static final String MY_THEME = "my_theme";
    public static final String DEFAULT_THEME = "default";
    public static final String BLUE = "blue";
    public static final String PINK = "pink";
    public static final String RED = "red";
    public static final String DARK = "dark";
    public static final String IS_FIRST_USE = "is_first_launch";
    public static final String CARD_COLOR = "card_color";
    public static final String CARD_COLOR1 = "color1";
    public static final String CARD_COLOR2 = "color2";

    private static final String COUNTER = "counter";
    public static final String PRODUCT_ID = "product_id";
    public static final String USER_UPGRADE = "user_did_upgrade";
    /**
     * Unlike the other keys this one is private and not final, so it can be reassigned at runtime;
     * changing it makes earlier stored values unreachable.
     */
    private static String SHOW_USER_UPGRADE_DIALOG = "show_user_upgrade_option";

    /**
     * Get the color of the current theme
     * @param context
     * @return
     */
    public static int getCurrentTheme(Context context) {
        String theme = getTheme(context);
        // Fallback for any stored theme name that matches none of the branches below, so an
        // unknown value still yields the default color.
        int color = Color.parseColor("#4527a0");
        // Comparisons ignore case, so "Blue" and "BLUE" select the same color as BLUE.
        if (theme.equalsIgnoreCase(DEFAULT_THEME)) {
            color = Color.parseColor("#4527a0");
        } else if (theme.equalsIgnoreCase(BLUE)) {
            color = Color.parseColor("#2B2D5C");
        } else if (theme.equalsIgnoreCase(PINK)) {
            color = Color.parseColor("#dc2797");
        }else if (theme.equalsIgnoreCase(RED)){
            color= Color.parseColor("#fa315b");
        }else if (theme.equalsIgnoreCase(DARK)){
            color= Color.parseColor("#2D324E");
        }
        return color;
    }

    /**
     * Save counter
     * @param context
     * @param val
     */
    public static void saveCounter(Context context, int val) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(COUNTER, val)
                .apply();
    }

    /**
     * Get counter
     * @param context
     * @return
     */
    public static int getCounter(Context context) {
        // Returns 0 when no counter has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(COUNTER, 0);
    }

    /**
     * Save product id
     * @param context
     * @param productId
     */
    public static void setProductId(Context context, String productId){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PRODUCT_ID, productId)
                .apply();
    }

    /**
     * Get product id
     * @param context
     * @return product id
     */
    public static String getProductId(Context context){
        // Returns an empty string, never null from the default, when no product id was saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PRODUCT_ID, "");
    }

    /**
     * Save whether user did upgrade
     * @param context
     * @param val
     */
    public static void setUserUpgrade(Context context, boolean val){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(USER_UPGRADE, val)
                .apply();
    }

    /**
     * Check if user did upgrade
     * @param context
     * @return true of false
     */
    public static boolean isUserUpgrade(Context context){
        // Defaults to false, so a fresh install is treated as not upgraded.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(USER_UPGRADE, false);
    }

    /**
     * Set flag show upgrade info
     * @param context
     * @param val
     */
    public static void setShowUserUpgradeOption(Context context, boolean val){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_USER_UPGRADE_DIALOG, val)
                .apply();
    }

    /**
     * Check if show upgrade
     * @param context
     * @return true or false
     */
    public static boolean isShowUserUpgradeOption(Context context) {
        // Defaults to true, so the option is reported once on a fresh install.
        boolean showOption = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SHOW_USER_UPGRADE_DIALOG, true);

        // Reading consumes the flag: every call after the first returns false until
        // setShowUserUpgradeOption(context, true) is called again.
        setShowUserUpgradeOption(context, false);
        return showOption;
    }

    /**
     * Save the new theme
     * @param context
     * @param theme new theme
     */
    public static void setTheme(Context context, String theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MY_THEME, theme).apply();
    }

    /**
     * Get current theme
     * @param context
     * @return theme as string value (default)
     */
    public static String getTheme(Context context){
        // Falls back to DEFAULT_THEME, which getCurrentTheme maps to the same color as its
        // fallback.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MY_THEME, DEFAULT_THEME);
    }

    /**
     * Check if is user first launch
     * @param context
     * @return true for first launch
     */
    public static boolean isFirstLaunch(Context context){
        // True until setFirstLaunch has been called once; nothing here sets it back to true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_FIRST_USE, true);
    }

    /**
     * Set is first launch. The value should be false
     * @param context
     */
    public static void setFirstLaunch(Context context){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_FIRST_USE, false).apply();
    }

    /**
     * Save card background color
     * @param context
     * @param color
     */
    public static void setCardColor(Context context, String color){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CARD_COLOR, color).apply();
    }

    /**
     * Get the currently saved card background color
     * @param context
     * @return
     */
    public static String getCardColor(Context context){
        // Defaults to the key name CARD_COLOR2 ("color2"), so callers receive a color identifier
        // rather than a hex value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CARD_COLOR, CARD_COLOR2);
    }
}
