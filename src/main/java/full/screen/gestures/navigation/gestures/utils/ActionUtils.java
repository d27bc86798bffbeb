/*
 * Shared constants for the gesture feature: string keys for the actions a gesture can trigger or
 * that other code passes around, and integer IDs for the nine gestures. The action strings are
 * matched by value in String switch statements, such as PickActionDialog's mapping of a stored
 * ActionObject to a highlighted row. Each must therefore stay distinct, and its text unchanged, or
 * stored actions will no longer match any case.
 */
package full.screen.gestures.navigation.gestures.utils;

public class ActionUtils
{
    // actions
    public static final String ACTION_NO_ACTION = "com.action.ACTION_NO_ACTION";
    public static final String ACTION_HOME = "com.action.ACTION_HOME";
    public static final String ACTION_BACK = "com.action.ACTION_BACK";
    public static final String ACTION_RECENT = "com.action.ACTION_RECENT";
    public static final String ACTION_TURN_OFF = "com.action.ACTION_TURN_OFF";
    public static final String ACTION_LAUNCH_APP = "com.action.ACTION_LAUNCH_APP";
    public static final String ACTION_POWER = "com.action.ACTION_POWER";
    public static final String ACTION_NOTI = "com.action.ACTION_NOTI";
    public static final String ACTION_SETTING = "com.action.ACTION_SETTING";
    public static final String ACTION_SPLIT_SCREEN = "com.action.ACTION_SPLIT_SCREEN";
    public static final String ACTION_FINISH_APP = "com.action.ACTION_FINISH_APP";

    public static final String ACTION_HIDE_NAVIGATION_BAR = "com.action.ACTION_HIDE_NAVIGATION_BAR";
    public static final String ACTION_SHOW_NAVIGATION_BAR = "com.action.ACTION_SHOW_NAVIGATION_BAR";
    public static final String ACTION_UPDATE_MAIN_ACTIVITY = "com.action.ACTION_UPDATE_MAIN_ACTIVITY";

    public static final String ACTION_SINGLE_TAP = "com.action.ACTION_SINGLE_TAP";
    public static final String ACTION_DOUBLE_TAP = "com.action.ACTION_DOUBLE_TAP";
    public static final String ACTION_LONG_TAP = "com.action.ACTION_LONG_TAP";

    public static final String ACTION_SWIPE_UP = "com.action.ACTION_SWIPE_UP";
    public static final String ACTION_SWIPE_UP_HOLD = "com.action.ACTION_SWIPE_UP_HOLD";

    public static final String ACTION_SWIPE_LEFT = "com.action.ACTION_SWIPE_LEFT";
    public static final String ACTION_SWIPE_LEFT_HOLD = "com.action.ACTION_SWIPE_LEFT_HOLD";

    public static final String ACTION_SWIPE_RIGHT = "com.action.ACTION_SWIPE_RIGHT";
    public static final String ACTION_SWIPE_RIGHT_HOLD = "com.action.ACTION_SWIPE_RIGHT_HOLD";


    public static final String ACTION_UPDATE_NAVIGATION_SIZE = "com.action.ACTION_UPDATE_NAVIGATION_SIZE";
    public static final String ACTION_UPDATE_NAVIGATION_COLOR = "com.action.ACTION_UPDATE_NAVIGATION_COLOR";

    public static final String ACTION_ADMIN_DISABLED = "com.action.ACTION_ADMIN_DISABLED";

    /**
     * Gesture IDs run without gaps from 0 to 8. PickActionDialog switches on them to choose its
     * title, passes them to DBManager.getActionObject, and hands them back through
     * PickActionListener. Renumbering one changes which stored action that gesture reads and which
     * title it shows.
     */
    public static final int GESTURE_ID_SINGLE = 0;
    public static final int GESTURE_ID_DOUBLE = 1;
    public static final int GESTURE_ID_LONG_TAP = 2;
    public static final int GESTURE_ID_SWIPE_UP = 3;
    public static final int GESTURE_ID_SWIPE_UP_HOLD = 4;


    public static final int GESTURE_ID_SWIPE_LEFT = 5;
    public static final int GESTURE_ID_SWIPE_LEFT_HOLD = 6;
    public static final int GESTURE_ID_SWIPE_RIGHT = 7;
    public static final int GESTURE_ID_SWIPE_RIGHT_HOLD = 8;
}
