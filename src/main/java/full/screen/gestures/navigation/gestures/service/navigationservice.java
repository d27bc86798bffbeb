/*
 * Runs an accessibility service that draws a small bar as an overlay at the bottom centre of the
 * screen, turns touches on it into gesture broadcasts, and answers those broadcasts by running the
 * system action stored for each gesture. onCreate fills the pixel thresholds, and
 * onServiceConnected registers one receiver and sends itself the show request. That request builds
 * the window params, adds the view and then attaches the touch listener, in that order. The touch
 * listener and the receiver share the static flags and the overlay's params. The listener moves
 * the bar with the finger and reads its final offset on release to pick the gesture.
 */
package full.screen.gestures.navigation.gestures.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import full.screen.gestures.navigation.gestures.R;
import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.receivers.MyAdmin;
import full.screen.gestures.navigation.gestures.utils.ActionUtils;
import full.screen.gestures.navigation.gestures.utils.PreferenceUtils;
import full.screen.gestures.navigation.gestures.utils.Utils;

public class navigationservice extends AccessibilityService {

    private static final int MAX_DURATION = 500;
    /**
     * Splits a tap from a long tap, and a swipe from a swipe-and-hold, both in milliseconds.
     */
    private static final int DEFAULT_LONG_PRESS_TIMEOUT = 500; //ms
    /**
     * Drag state shared across touch events: pointMoved sticks once the finger passes
     * MIN_THRESH_HOLD, limited is set when the bar first reaches its clamp, and confirmLongtap is
     * cleared on each press.
     */
    public static boolean limited, pointDown, pointMoved, confirmLongtap;
    /**
     * Time at which the bar first hit its clamp in the current drag. It is zeroed on each release.
     */
    public static long LIMITED_MILESTONE;
    private static long TOUCH_UP_MILESTONE;
    /**
     * Pixel values set in onCreate: MIN is the movement that counts as a drag (5dp), and X and Y
     * are the most the bar may be pulled from rest (25dp).
     */
    public static int MIN_THRESH_HOLD;
    public static int X_THRESH_HOLD;
    public static int Y_THRESH_HOLD;
    public static final int MODE_READ_ONLY = 268435456;
    public Context mContext;
    public Vibrator vibrator;
    public long startTime;
    public View navigationView;
    public ImageView imNavigationBar;
    public WindowManager.LayoutParams params;
    public WindowManager windowManager;
    private DevicePolicyManager deviceManager;
    private ComponentName adminComponent;
    private long duration;
    private BroadcastReceiver mReceiver;
    private GestureDetector myGesture;
    private static int tapCount;

    @Override
    public void onInterrupt() {
        Log.e("MyService", "Service Interrupt");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getBaseContext();
        deviceManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, MyAdmin.class);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The thresholds depend on screen density, so they are computed here, before any touch can
        // read them.
        Y_THRESH_HOLD = Utils.convertDpToPixel(25, mContext);
        X_THRESH_HOLD = Utils.convertDpToPixel(25, mContext);
        MIN_THRESH_HOLD = Utils.convertDpToPixel(5, mContext);
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        Log.e("MyService", "Service connected");
        // Each action added here has a matching case in the receiver below, so a new gesture or
        // display command needs both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.ACTION_UPDATE_NAVIGATION_SIZE");
        filter.addAction("com.action.ACTION_UPDATE_NAVIGATION_COLOR");
        filter.addAction("com.action.ACTION_SHOW_NAVIGATION_BAR");
        filter.addAction("com.action.ACTION_HIDE_NAVIGATION_BAR");
        filter.addAction("com.action.ACTION_SINGLE_TAP");
        filter.addAction("com.action.ACTION_DOUBLE_TAP");
        filter.addAction("com.action.ACTION_LONG_TAP");
        filter.addAction("com.action.ACTION_SWIPE_UP");
        filter.addAction("com.action.ACTION_SWIPE_UP_HOLD");
        filter.addAction("com.action.ACTION_SWIPE_LEFT");
        filter.addAction("com.action.ACTION_SWIPE_LEFT_HOLD");
        filter.addAction("com.action.ACTION_SWIPE_RIGHT");
        filter.addAction("com.action.ACTION_SWIPE_RIGHT_HOLD");

        // Display commands rebuild, resize, recolour or hide the overlay. Gesture commands hand a
        // gesture id to executeAction.
        mReceiver = new BroadcastReceiver() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.action.ACTION_SHOW_NAVIGATION_BAR":
                        // Order matters: params must exist before addView, and showNavigationBar
                        // inflates the view that initAndDeclareNavigation searches.
                        initLayoutParams();
                        showNavigationBar();
                        initAndDeclareNavigation(navigationView, mContext);
                        PreferenceUtils.setServiceEnabled(true);
                        break;
                    case "com.action.ACTION_HIDE_NAVIGATION_BAR":
                        try {
                            // Removing a view that is not attached throws, for example when hiding
                            // twice, so the exception is caught.
                            windowManager.removeViewImmediate(navigationView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.action.ACTION_UPDATE_NAVIGATION_SIZE":
                        try {
                            // Resizes in place without re-adding the window. Before the first show
                            // imNavigationBar is null, and the resulting exception is caught.
                            imNavigationBar.getLayoutParams().width = Utils.convertDpToPixel(PreferenceUtils.getBarWidth(), mContext);
                            imNavigationBar.getLayoutParams().height = Utils.convertDpToPixel(PreferenceUtils.getBarHeight(), mContext);
                            imNavigationBar.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.action.ACTION_UPDATE_NAVIGATION_COLOR":
                        try {
                            // Re-runs the whole setup, so colour and size are both re-read and the
                            // touch listener is replaced.
                            initAndDeclareNavigation(navigationView, mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.action.ACTION_SINGLE_TAP":
                        executeAction(ActionUtils.GESTURE_ID_SINGLE);
                        break;
                    case "com.action.ACTION_DOUBLE_TAP":
                        executeAction(ActionUtils.GESTURE_ID_DOUBLE);
                        break;
                    case "com.action.ACTION_LONG_TAP":
                        executeAction(ActionUtils.GESTURE_ID_LONG_TAP);
                        break;
                    case "com.action.ACTION_SWIPE_UP":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_UP);
                        break;
                    case "com.action.ACTION_SWIPE_UP_HOLD":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_UP_HOLD);
                        break;
                    case "com.action.ACTION_SWIPE_LEFT":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_LEFT);
                        break;
                    case "com.action.ACTION_SWIPE_LEFT_HOLD":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD);
                        break;
                    case "com.action.ACTION_SWIPE_RIGHT":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_RIGHT);
                        break;
                    case "com.action.ACTION_SWIPE_RIGHT_HOLD":
                        executeAction(ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD);
                        break;
                }
            }
        };

        // From API 33 the receiver is registered as not exported. Earlier versions only accept
        // senders holding the package's own permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, getPackageName() + ".permission.NAVIGATION_ACTION", null);
        }
        // Shows the bar by going through the same receiver path as any later show request.
        sendBroadcast(new Intent("com.action.ACTION_SHOW_NAVIGATION_BAR"));
    }

    public void initLayoutParams() {
        // Fresh params each time put the window at x = 0, y = 0, the rest position that the
        // release handler treats as no drag.
        params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The overlay window type differs by API level; before O the phone type is used.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable keeps input focus with the app below. Not touch modal lets touches outside
        // the bar reach other windows.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With bottom gravity, a positive y raises the window from the bottom edge, which is why
        // the move handler negates the finger's vertical delta.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
    }

    public void showNavigationBar() {
        // The view is inflated once and reused on later shows.
        if (navigationView == null) {
            navigationView = LayoutInflater.from(getBaseContext()).inflate(R.layout.navigation_view, null);
        }
        //remove view sau do gan lai => tranh loi add view
        try {
            windowManager.removeView(navigationView);
        } catch (Exception e) {

        }
        // Removing first means a repeated show re-adds the view instead of failing because it is
        // already added.
        windowManager.addView(navigationView, params);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initAndDeclareNavigation(View view, Context context) {
        imNavigationBar = view.findViewById(R.id.im_navigation_bar);
        // SRC_IN paints the chosen colour, with its alpha, over only the opaque pixels of the bar
        // image.
        imNavigationBar.setColorFilter(PreferenceUtils.getBarColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        imNavigationBar.getLayoutParams().width = Utils.convertDpToPixel(PreferenceUtils.getBarWidth(), mContext);
        imNavigationBar.getLayoutParams().height = Utils.convertDpToPixel(PreferenceUtils.getBarHeight(), mContext);
        imNavigationBar.requestLayout();
        // The listener holds the press's start point in its own fields. It returns true for down,
        // move and up so that it keeps receiving the rest of the gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float initialTouchX;
            private float initialTouchY;
            private int initialX;
            private int initialY;
            private int xPrec = 0;
            private int yPrec = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the press time, the window's start offset and the raw finger
                        // position that the move step measures from.
                        pointDown = true;
                        confirmLongtap = false;
                        vibrator.vibrate(30);
                        startTime = System.currentTimeMillis();
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    // The gesture is chosen from where the window sits at release, not from the
                    // finger path. Zero offset means a tap, nonzero y means up, negative x means
                    // left and anything else means right.
                    case MotionEvent.ACTION_UP:
                        pointDown = false;
                        int xVal = params.x;
                        int yVal = params.y;
                        if (!confirmLongtap) {
                            if (xVal == 0 && yVal == 0) {
                                // A press held more than 500 ms at rest is a long tap, even if the
                                // finger wandered and came back. A shorter press counts as a
                                // single tap only if it never passed MIN_THRESH_HOLD; otherwise
                                // nothing is sent.
                                if (System.currentTimeMillis() - startTime > DEFAULT_LONG_PRESS_TIMEOUT) {
                                    Log.e("abcde", " long tap");
                                    vibrator.vibrate(20);
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_LONG_TAP"));
                                    confirmLongtap = true;
                                } else if (!pointMoved) {
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SINGLE_TAP"));
                                    Log.e("abcde", " single tap");
                                }
                            } else if (yVal != 0) {
                                // The swipe becomes a hold only if the bar hit its clamp and the
                                // finger stayed at least 500 ms afterwards. Example: clamp at
                                // t=1000 and release at 1300 gives 300 < 500, so up; release at
                                // 1600 gives up hold. Any nonzero y, including a downward pull,
                                // lands here.
                                if (!limited || System.currentTimeMillis() - LIMITED_MILESTONE < DEFAULT_LONG_PRESS_TIMEOUT) {//up
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_UP"));
                                    Log.e("abcde", " up");
                                } else {//up hold
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_UP_HOLD"));
                                    Log.e("abcde", " up hold");
                                }
                            } else if (xVal < 0) {
                                // The same clamp-and-wait rule as the vertical case, for pulls to
                                // the left.
                                if (!limited || System.currentTimeMillis() - LIMITED_MILESTONE < DEFAULT_LONG_PRESS_TIMEOUT) {//left
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_LEFT"));
                                    Log.e("abcde", " left");
                                } else {//left hold
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_LEFT_HOLD"));
                                    Log.e("abcde", " left hold");
                                }
                            } else {
                                // Both offsets zero and nonzero y are handled above, so x is
                                // positive here.
                                if (!limited || System.currentTimeMillis() - LIMITED_MILESTONE < DEFAULT_LONG_PRESS_TIMEOUT) {//right
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_RIGHT"));
                                    Log.e("abcde", " right");
                                } else {//right hold
                                    mContext.sendBroadcast(new Intent("com.action.ACTION_SWIPE_RIGHT_HOLD"));
                                    Log.e("abcde", " right hold");
                                }
                            }
                        }
                        // The bar snaps back to rest and the flags are cleared, so the next press
                        // starts fresh.
                        LIMITED_MILESTONE = 0;
                        pointMoved = false;
                        params.x = 0;
                        params.y = 0;
                        windowManager.updateViewLayout(view, params);
                        limited = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is the start offset plus the raw finger delta. y is negated
                        // so that moving the finger up gives a positive offset. Example: down at
                        // raw y 2000, now at 1970, gives a delta of -30 and yPrec 30.
                        xPrec = initialX + (int) (event.getRawX() - initialTouchX);
                        yPrec = -(initialY + (int) (event.getRawY() - initialTouchY));

                        if (Math.abs(xPrec) > MIN_THRESH_HOLD || Math.abs(yPrec) > MIN_THRESH_HOLD) {
                            if (!pointMoved) {
                                pointMoved = true;
                            }
                        }
                        // Only the dominant axis moves the bar, and the other axis is zeroed. Ties
                        // go horizontal. Values beyond the threshold are clamped: with
                        // Y_THRESH_HOLD 75, yPrec 100 becomes 75, -100 becomes -75 and 40 stays
                        // 40.
                        if (Math.abs(xPrec) < Math.abs(yPrec)) {
                            params.y = (Math.abs(yPrec) <= Y_THRESH_HOLD) ? yPrec : ((yPrec < 0) ? -Y_THRESH_HOLD : Y_THRESH_HOLD);
                            params.x = 0;
                            windowManager.updateViewLayout(view, params);
                            // Only the upward clamp sets limited. The first hit vibrates and
                            // stamps the time that the release handler compares against.
                            if (params.y == Y_THRESH_HOLD) {//Gioi han do cao
                                if (!limited) {
                                    limited = true;
                                    vibrator.vibrate(20);
                                    LIMITED_MILESTONE = System.currentTimeMillis();
                                }
                            }
                        } else {
                            params.x = (Math.abs(xPrec) <= X_THRESH_HOLD) ? xPrec : ((xPrec < 0) ? -X_THRESH_HOLD : X_THRESH_HOLD);
                            params.y = 0;
                            windowManager.updateViewLayout(view, params);
                            // The horizontal clamp counts on either side, so both left and right
                            // pulls can become holds.
                            if (Math.abs(params.x) == X_THRESH_HOLD) {
                                if (!limited) {
                                    limited = true;
                                    vibrator.vibrate(20);
                                    LIMITED_MILESTONE = System.currentTimeMillis();
                                }
                            }
                        }
                        return true;
                }
                // Other actions, such as a cancel, are not handled and leave the bar where it is.
                return false;
            }
        });
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MyService", "Service destroyed");
        // Unregisters the receiver and drops the overlay. If the view was never added, removal
        // throws and is caught.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        try {
            windowManager.removeViewImmediate(navigationView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void executeAction(int action) {
        // Looks up the action record stored for the gesture id and switches on its action string.
        // Strings not listed do nothing.
        switch (DBManager.INSTANCE.getActionObject(action).getAction()) {
            case "com.action.ACTION_NO_ACTION":
                break;
            case "com.action.ACTION_HOME":
                performGlobalAction(GLOBAL_ACTION_HOME);
                break;
            case "com.action.ACTION_BACK":
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case "com.action.ACTION_RECENT":
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case "com.action.ACTION_POWER":
                // The power dialog needs Lollipop and split screen needs N. Older devices skip
                // them silently.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) break;
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                break;
            case "com.action.ACTION_NOTI":
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case "com.action.ACTION_SETTING":
                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                break;
            case "com.action.ACTION_SPLIT_SCREEN":
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) break;
                performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                break;
            case "com.action.ACTION_TURN_OFF":
                // Locking the screen needs this app's device admin to be active; otherwise the
                // gesture does nothing.
                if (deviceManager.isAdminActive(adminComponent)) {
                    deviceManager.lockNow();
                }
                break;
            case "com.action.ACTION_LAUNCH_APP":
                // The record's data holds a package name, and an empty name means no app was
                // chosen.
                String packageName = DBManager.INSTANCE.getActionObject(action).getData();
                if (!packageName.equals("")) {
                    try {
                        // A package with no launch intent yields null, and the exception that
                        // follows is caught.
                        Intent mIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        // A new task flag is required because the activity is started from a
                        // service, not an activity.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
