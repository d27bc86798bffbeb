/*
 * Connects the accessibility service and checks the floating bar it adds: where its window sits,
 * how size and color follow PreferenceUtils and the update broadcasts, and how touches on the bar
 * map to stored actions. Gestures are built from raw MotionEvents sent to navigationView, with
 * idle after each event, so work the service posts runs before the next event. Global actions are
 * read back from the service shadow in the order they ran.
 */
package full.screen.gestures.navigation.gestures.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import full.screen.gestures.navigation.gestures.AppTestBase;
import full.screen.gestures.navigation.gestures.GestureActionActivity;
import full.screen.gestures.navigation.gestures.utils.ActionUtils;
import full.screen.gestures.navigation.gestures.utils.PreferenceUtils;
import full.screen.gestures.navigation.gestures.utils.Utils;

public class NavigationServiceTest extends AppTestBase {

    /**
     * The bar is checked only after onServiceConnected and idle, not after create alone.
     */
    private static ServiceController<navigationservice> connect() {
        ServiceController<navigationservice> controller = Robolectric.buildService(navigationservice.class).create();
        controller.get().onServiceConnected();
        idle();
        return controller;
    }

    /**
     * Converts with the same density rule the service uses, so the size asserts match its pixels.
     */
    private static int px(int dp) {
        return Utils.convertDpToPixel(dp, app());
    }

    /**
     * The broadcast reaches the service only once idle runs the main looper.
     */
    private static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    /**
     * Every event has time 0; a hold comes from gesture's Thread.sleep, not from the event times.
     */
    private static void touch(View bar, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Touches the bar at (200, 200), moves by (dx, dy), waits holdMillis, then lets go. */
    private static void gesture(View bar, int dx, int dy, long holdMillis) throws InterruptedException {
        touch(bar, MotionEvent.ACTION_DOWN, 200, 200);
        // A tap skips the move, so only down and up reach the bar.
        if (dx != 0 || dy != 0) {
            touch(bar, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy);
        }
        Thread.sleep(holdMillis);
        touch(bar, MotionEvent.ACTION_UP, 200 + dx, 200 + dy);
    }

    @Test
    public void barShowsAtTheBottomAndFollowsItsSettings() {
        PreferenceUtils.setBarColor(Color.RED);
        PreferenceUtils.setBarAlpha(128);
        navigationservice service = connect().get();

        assertTrue(service.navigationView.isAttachedToWindow());
        assertTrue(PreferenceUtils.isServiceEnabled());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, service.params.gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.params.type);
        // Red with alpha 128 becomes the single color argb(128, 255, 0, 0) under SRC_IN, so alpha
        // is carried inside the filter color.
        assertEquals(new PorterDuffColorFilter(Color.argb(128, 255, 0, 0), PorterDuff.Mode.SRC_IN), service.imNavigationBar.getColorFilter());
        // Width and height were never set here, so the bar uses 100 by 10 dp.
        assertEquals(px(100), service.imNavigationBar.getLayoutParams().width);
        assertEquals(px(10), service.imNavigationBar.getLayoutParams().height);

        // The new size is applied only after the size broadcast below.
        PreferenceUtils.setBarWidth(180);
        PreferenceUtils.setBarHeight(16);
        broadcast(ActionUtils.ACTION_UPDATE_NAVIGATION_SIZE);
        assertEquals(px(180), service.imNavigationBar.getLayoutParams().width);
        assertEquals(px(16), service.imNavigationBar.getLayoutParams().height);

        PreferenceUtils.setBarColor(Color.BLUE);
        PreferenceUtils.setBarAlpha(255);
        broadcast(ActionUtils.ACTION_UPDATE_NAVIGATION_COLOR);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), service.imNavigationBar.getColorFilter());

        // Hiding detaches the bar's view from the window.
        broadcast(ActionUtils.ACTION_HIDE_NAVIGATION_BAR);
        assertFalse(service.navigationView.isAttachedToWindow());
    }

    @Test
    public void eachGestureOnTheBarRunsItsStoredAction() throws Exception {
        store(0, ActionUtils.ACTION_HOME, "");
        store(2, ActionUtils.ACTION_BACK, "");
        store(3, ActionUtils.ACTION_RECENT, "");
        store(4, ActionUtils.ACTION_NOTI, "");
        store(5, ActionUtils.ACTION_SETTING, "");
        store(6, ActionUtils.ACTION_POWER, "");
        store(7, ActionUtils.ACTION_SPLIT_SCREEN, "");
        store(8, ActionUtils.ACTION_LAUNCH_APP, app().getPackageName());
        navigationservice service = connect().get();
        View bar = service.navigationView;
        // 40 dp is the move used for every full swipe below.
        int far = px(40);

        // In order: tap 0 gives home, tap held 600 ms 2 gives back, up 3 gives recents, up held 4
        // gives notifications, left 5 gives quick settings, left held 6 gives power, and right 7
        // gives split screen.
        gesture(bar, 0, 0, 0);
        gesture(bar, 0, 0, 600);
        gesture(bar, 0, -far, 0);
        gesture(bar, 0, -far, 600);
        gesture(bar, -far, 0, 0);
        gesture(bar, -far, 0, 600);
        gesture(bar, far, 0, 0);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK,
                AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS,
                AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN), shadowOf(service).getGlobalActionsPerformed());

        // Swipe right and hold (gesture 8) launches the test app's package, whose launch activity
        // is GestureActionActivity, with FLAG_ACTIVITY_NEW_TASK set because it is started from a
        // service.
        gesture(bar, far, 0, 600);
        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals(GestureActionActivity.class.getName(), launched.getComponent().getClassName());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A short swipe that never reaches the limit is a swipe, not a hold.
        gesture(bar, 0, -px(10), 0);
        // Index 7 is the eighth action, after the seven above; it is recents again, so a 10 dp
        // move up still counts as swipe up.
        assertEquals(AccessibilityService.GLOBAL_ACTION_RECENTS, shadowOf(service).getGlobalActionsPerformed().get(7).intValue());
    }

    @Test
    public void interruptsKeepTheBarWorkingUntilTheServiceIsDestroyed() throws Exception {
        store(0, ActionUtils.ACTION_HOME, "");
        ServiceController<navigationservice> controller = connect();
        navigationservice service = controller.get();

        // Two interrupts in a row still leave the tap running home.
        service.onInterrupt();
        service.onInterrupt();
        gesture(service.navigationView, 0, 0, 0);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).getGlobalActionsPerformed());

        // After destroy the bar is detached, and a later ACTION_SINGLE_TAP broadcast adds no
        // action to the count.
        controller.destroy();
        assertFalse(service.navigationView.isAttachedToWindow());
        broadcast(ActionUtils.ACTION_SINGLE_TAP);
        assertEquals(1, shadowOf(service).getGlobalActionsPerformed().size());
    }

    @Test
    public void turnOffLocksTheDeviceOnlyWhileTheAdminIsActive() throws Exception {
        store(0, ActionUtils.ACTION_TURN_OFF, "");
        View bar = connect().get().navigationView;
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);

        // With no active admin, the tap leaves the device unlocked.
        gesture(bar, 0, 0, 0);
        assertFalse(keyguard.isDeviceLocked());

        // Once the admin is active, the same tap locks the device.
        shadowOf((DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin());
        gesture(bar, 0, 0, 0);
        assertTrue(keyguard.isDeviceLocked());
    }
}
