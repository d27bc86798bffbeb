/*
 * Drives GestureActionActivity through its rows, the action picker, the device-admin request and
 * the options menu, and checks both what lands in DBManager and what each row's label shows. A
 * typical step clicks a row, takes the latest dialog, clicks an option in it, drains the looper,
 * then reads the stored action by gesture ID. The tests map rows to gesture IDs as follows: single
 * tap 0, long press 2, swipe up 3, swipe up and hold 4, swipe left 5, swipe left and hold 6, swipe
 * right 7, swipe right and hold 8.
 */
package full.screen.gestures.navigation.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.utils.ActionUtils;
import full.screen.gestures.navigation.gestures.utils.PickActionDialog;

public class GestureScreenTest extends AppTestBase {

    /**
     * Drains the looper after the click, so getLatestDialog returns this row's picker rather than
     * a dialog from an earlier step.
     */
    private static Dialog openPicker(GestureActionActivity screen, int row) {
        screen.findViewById(row).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A ring counts as selected when its drawable was created from ring_selected, which is how the
     * picker marks the current action.
     */
    private static boolean ringSelected(Dialog picker, int ring) {
        return shadowOf(((ImageView) picker.findViewById(ring)).getDrawable()).getCreatedFromResId() == R.drawable.ring_selected;
    }

    @Test
    public void labelsShowTheStoredActions() {
        store(0, ActionUtils.ACTION_HOME, "");
        // Launching this test app shows its own label, Gesture Bar, after the "Launch an app: "
        // prefix.
        store(5, ActionUtils.ACTION_LAUNCH_APP, app().getPackageName());
        store(8, ActionUtils.ACTION_FINISH_APP, "");
        // Seeding again after storing must leave stored rows as they are; the Home and app labels
        // below prove the earlier values were kept.
        DBManager.INSTANCE.createNoneDatabase();

        GestureActionActivity screen = openScreen();
        assertEquals("Home", text(screen, R.id.tv_action_single));
        assertEquals("Launch an app: Gesture Bar", text(screen, R.id.tv_action_swipe_left));
        // A stored FINISH_APP is shown as No action, the same as swipe up, which was never stored.
        assertEquals("No action", text(screen, R.id.tv_action_swipe_right_hold));
        assertEquals("No action", text(screen, R.id.tv_action_swipe_up));
    }

    @Test
    public void pickingABuiltInActionStoresItAndRelabelsTheRow() {
        // The arrays are parallel: index i pairs a row, its gesture ID, the picker title, the row
        // label, the option to click, the stored key and the shown text. For example, i=6 clicks
        // swipe right, picks switch keyboard, stores ACTION_SPLIT_SCREEN under gesture 7 and shows
        // "Split screen".
        int[] rows = {R.id.layout_single, R.id.layout_long_press, R.id.layout_swipe_up, R.id.layout_swipe_up_hold,
                R.id.layout_swipe_left, R.id.layout_swipe_left_hold, R.id.layout_swipe_right};
        int[] gestures = {0, 2, 3, 4, 5, 6, 7};
        int[] titles = {R.string.single_tap, R.string.long_press, R.string.swipe_up, R.string.swipe_up_and_hold,
                R.string.swipe_left, R.string.swipe_left_and_hold, R.string.swipe_right};
        int[] labels = {R.id.tv_action_single, R.id.tv_action_long_press, R.id.tv_action_swipe_up,
                R.id.tv_action_swipe_up_hold, R.id.tv_action_swipe_left, R.id.tv_action_swipe_left_hold,
                R.id.tv_action_swipe_right};
        int[] picks = {R.id.layout_home, R.id.layout_back, R.id.layout_recent_app, R.id.layout_power_menu,
                R.id.layout_notification, R.id.layout_quick_settings, R.id.layout_switch_keyboard};
        String[] actions = {ActionUtils.ACTION_HOME, ActionUtils.ACTION_BACK, ActionUtils.ACTION_RECENT,
                ActionUtils.ACTION_POWER, ActionUtils.ACTION_NOTI, ActionUtils.ACTION_SETTING, ActionUtils.ACTION_SPLIT_SCREEN};
        String[] shown = {"Home", "Back", "Recent apps", "Power menu", "Notifications", "Quick settings", "Split screen"};

        GestureActionActivity screen = openScreen();
        for (int i = 0; i < rows.length; i++) {
            Dialog picker = openPicker(screen, rows[i]);
            assertTrue(picker instanceof PickActionDialog);
            assertEquals(screen.getString(titles[i]), text(picker, R.id.tv_title));
            // Every row starts with No action selected, because the app start seeded every
            // gesture.
            assertTrue(ringSelected(picker, R.id.rb_no_action));

            picker.findViewById(picks[i]).performClick();
            idle();
            // Choosing an option also closes the picker.
            assertFalse(picker.isShowing());
            assertEquals(actions[i], stored(gestures[i]));
            assertEquals(shown[i], text(screen, labels[i]));
        }

        // Reopening single tap now marks Home, which was stored in the loop's first pass, and no
        // longer marks No action.
        Dialog picker = openPicker(screen, R.id.layout_single);
        assertTrue(ringSelected(picker, R.id.rb_home));
        assertFalse(ringSelected(picker, R.id.rb_no_action));
        // Picking No action writes ACTION_NO_ACTION, the same key the seeding writes.
        picker.findViewById(R.id.layout_no_action).performClick();
        assertEquals(ActionUtils.ACTION_NO_ACTION, stored(0));
        assertEquals("No action", text(screen, R.id.tv_action_single));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The tests reach this through its shadow to switch the admin on.
     */
    private static DevicePolicyManager policy() {
        return (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * With the admin already active, the pick is stored and relabelled straight away, and no admin
     * request activity is started.
     */
    @Test
    public void turnOffScreenIsStoredAtOnceWhileTheAdminIsActive() {
        shadowOf(policy()).setActiveAdmin(admin());
        GestureActionActivity screen = openScreen();
        openPicker(screen, R.id.layout_swipe_up).findViewById(R.id.layout_turn_off_screen).performClick();
        idle();

        assertEquals(ActionUtils.ACTION_TURN_OFF, stored(3));
        assertEquals("Turn off screen", text(screen, R.id.tv_action_swipe_up));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void turnOffScreenAsksForTheAdminFirst() {
        GestureActionActivity screen = openScreen();
        openPicker(screen, R.id.layout_long_press).findViewById(R.id.layout_turn_off_screen).performClick();
        idle();
        // Without an active admin, the pick opens a second dialog instead of storing; cancelling
        // it leaves gesture 2 at No action and starts nothing.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(ActionUtils.ACTION_NO_ACTION, stored(2));

        // The second attempt uses swipe right, gesture 7. OK starts ADD_DEVICE_ADMIN for result
        // with request code 5, naming this app's admin component.
        openPicker(screen, R.id.layout_swipe_right).findViewById(R.id.layout_turn_off_screen).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(5, request.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin(), request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // A cancelled result leaves gesture 7 unchanged.
        shadowOf(screen).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(ActionUtils.ACTION_NO_ACTION, stored(7));

        // The admin is made active before the OK result arrives, as the system would do. The pick
        // is then stored, the row is relabelled, and the last broadcast sent is
        // ACTION_UPDATE_MAIN_ACTIVITY.
        shadowOf(policy()).setActiveAdmin(admin());
        shadowOf(screen).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(ActionUtils.ACTION_TURN_OFF, stored(7));
        assertEquals("Turn off screen", text(screen, R.id.tv_action_swipe_right));
        assertEquals(ActionUtils.ACTION_UPDATE_MAIN_ACTIVITY,
                shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void aRevokedAdminClearsEveryTurnOffGesture() {
        // Gestures 4 and 8 hold turn off while no admin is active.
        store(4, ActionUtils.ACTION_TURN_OFF, "");
        store(8, ActionUtils.ACTION_TURN_OFF, "");
        store(6, ActionUtils.ACTION_BACK, "");

        GestureActionActivity screen = openScreen();
        assertEquals("No action", text(screen, R.id.tv_action_swipe_up_hold));
        assertEquals("No action", text(screen, R.id.tv_action_swipe_right_hold));
        assertEquals("Back", text(screen, R.id.tv_action_swipe_left_hold));
        // The cleared rows hold an empty action key rather than ACTION_NO_ACTION, yet both still
        // read as No action; gesture 6 keeps Back.
        assertEquals("", stored(4));
        assertEquals("", stored(8));
    }

    @Test
    public void menuOpensContactConsentAndPrivacy() {
        GestureActionActivity screen = openScreen();
        shadowOf(screen).clickMenuItem(R.id.contact);
        // Contact starts an intent that carries the mail send intent in EXTRA_INTENT, typed
        // message/rfc822.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        shadowOf(screen).clickMenuItem(R.id.change_consent);
        Intent consent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeConsent_Activity.class.getName(), consent.getComponent().getClassName());
        // The consent screen is built from the intent the menu started. Tapping non-personalised
        // finishes it and stores 1 under ads_const.
        ChangeConsent_Activity consentScreen = Robolectric.buildActivity(ChangeConsent_Activity.class, consent).setup().get();
        consentScreen.findViewById(R.id.btn_non_personalized).performClick();
        assertTrue(consentScreen.isFinishing());
        assertEquals(1, app().getSharedPreferences("pref_ads", 0).getInt("ads_const", 0));
        // A newly opened screen reads ads_const as 1 and still puts an AdView in the container.
        GestureActionActivity next = openScreen();
        assertEquals(1, next.ads_const);
        assertTrue(((RelativeLayout) next.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        shadowOf(screen).clickMenuItem(R.id.privacy);
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Privacy_Policy_activity.class.getName(), privacy.getComponent().getClassName());
        Privacy_Policy_activity policyScreen = Robolectric.buildActivity(Privacy_Policy_activity.class, privacy).setup().get();
        // The check takes the layout root's first child, not the activity itself.
        ViewGroup page = (ViewGroup) ((ViewGroup) policyScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policyScreen.getString(R.string.privacy_policy_text), ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void rateAndShareNeedANetwork() {
        GestureActionActivity screen = openScreen();
        // With the default network, rate opens this package's store page and share opens a chooser
        // around a text/plain intent.
        shadowOf(screen).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app().getPackageName(), rate.getDataString());
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Once the active network is removed, both items start nothing and show a centred toast
        // instead.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.rate, R.id.share}) {
            shadowOf(screen).clickMenuItem(item);
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
            // Clears the toast so the next item's toast is checked on its own.
            ShadowToast.reset();
        }
    }

    @Test
    public void upArrowClosesTheScreen() {
        GestureActionActivity screen = openScreen();
        // The up arrow arrives as the android.R.id.home menu item.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerIsPutInTheAdContainer() {
        RelativeLayout container = openScreen().findViewById(R.id.adView);
        // The container holds exactly one child, the banner.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
