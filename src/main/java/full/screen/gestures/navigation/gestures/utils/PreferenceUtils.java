/*
 * Static wrapper over the app's default SharedPreferences holding the service switch, the bar's
 * colour, alpha and size, and first-launch and rate-dialog flags. initPreference must be called
 * before any getter or setter, because every one of them reads the static field it assigns.
 * Setters use apply(), so a value is readable straight away while the write to disk finishes in
 * the background.
 */
package full.screen.gestures.navigation.gestures.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceUtils {
    private static final String SERVICE_ENABLED = "SERVICE_ENABLED";
    private static final String BAR_COLOR = "BAR_COLOR";
    private static final String BAR_ALPHA = "BAR_ALPHA";
    private static final String BAR_HEIGHT_DP = "BAR_HEIGHT_DP";
    private static final String BAR_WIDTH_DP = "BAR_WIDTH_DP";
    private static final String FIRST_LAUNCH = "FIRST_LAUNCH";
    private static final String SHOW_RATE_DIALOG = "SHOW_RATE_DIALOG";
    private static SharedPreferences sharedPreferences;

    public static void initPreference(Context context) {
        // Reassigning on a second call is harmless since the same default preferences file is
        // returned.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setServiceEnabled(boolean showService) {
        sharedPreferences.edit().putBoolean(SERVICE_ENABLED, showService).apply();
        Log.d("kkkkk", "kk" + showService);
        Log.e("kkkkk", "kk" + showService);
    }

    public static boolean isServiceEnabled() {
        return sharedPreferences.getBoolean(SERVICE_ENABLED, false);
    }

    public static void setBarColor(int barColor) {
        sharedPreferences.edit().putInt(BAR_COLOR, barColor).apply();
    }

    public static int getBarColor() {
        // Without a stored value the bar is white.
        return sharedPreferences.getInt(BAR_COLOR, Color.WHITE);
    }

    public static void setBarAlpha(int alpha) {
        sharedPreferences.edit().putInt(BAR_ALPHA, alpha).apply();
    }

    public static int getBarAlpha() {
        // 255 is fully opaque, the default when no alpha was saved.
        return sharedPreferences.getInt(BAR_ALPHA, 255);
    }

    public static int getBarColorWithAlpha() {
        int color = getBarColor();
        // Replaces the stored colour's own alpha with the saved alpha; colour 0xFF00FF00 with
        // alpha 128 gives 0x8000FF00.
        return Color.argb(getBarAlpha(), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setBarHeight(int heightDp) {
        sharedPreferences.edit().putInt(BAR_HEIGHT_DP, heightDp).apply();
    }

    public static int getBarHeight() {
        // Heights and widths are kept in dp, so callers convert them to pixels themselves;
        // defaults are 10 dp high and 100 dp wide.
        return sharedPreferences.getInt(BAR_HEIGHT_DP, 10);
    }

    public static void setBarWidth(int widthDp) {
        sharedPreferences.edit().putInt(BAR_WIDTH_DP, widthDp).apply();
    }

    public static int getBarWidth() {
        return sharedPreferences.getInt(BAR_WIDTH_DP, 100);
    }

    public static void setShowRateDialog(boolean showRateDialog) {
        sharedPreferences.edit().putBoolean(SHOW_RATE_DIALOG, showRateDialog).apply();
    }

    public static boolean isShowRateDialog() {
        // Defaults to true, so the rate dialog is offered until something stores false.
        return sharedPreferences.getBoolean(SHOW_RATE_DIALOG, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        sharedPreferences.edit().putBoolean(FIRST_LAUNCH, firstLaunch).apply();
    }

    public static boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) has been saved.
        return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }
}
