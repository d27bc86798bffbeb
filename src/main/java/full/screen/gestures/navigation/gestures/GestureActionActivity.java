/*
 * Lets the user choose which action each of eight screen gestures performs, shows each current
 * choice by name, and saves changes through the shared DBManager instance. A tap on a gesture row
 * opens a dialog of actions; the listener callbacks write the choice to the database and then call
 * declareUI so every label is read back from storage. The turn-off-screen action needs this app to
 * be a device admin, so that path goes through the system admin screen and finishes in
 * onActivityResult, using currentGestureID to know which gesture to update. An adaptive banner ad,
 * an options menu with contact, consent, privacy, rate and share entries, and a status bar colour
 * are set up around this.
 */
package full.screen.gestures.navigation.gestures;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.objects.ActionObject;
import full.screen.gestures.navigation.gestures.receivers.MyAdmin;
import full.screen.gestures.navigation.gestures.utils.ActionUtils;
import full.screen.gestures.navigation.gestures.utils.DeviceAdminEnableDialog;
import full.screen.gestures.navigation.gestures.utils.DeviceAdminEnableListener;
import full.screen.gestures.navigation.gestures.utils.PickActionDialog;
import full.screen.gestures.navigation.gestures.utils.PickActionListener;
import full.screen.gestures.navigation.gestures.utils.PickAppDialog;
import full.screen.gestures.navigation.gestures.utils.PickAppListener;
import full.screen.gestures.navigation.gestures.utils.Utils;

/**
 * Settings screen for gesture actions; it serves as the click listener for all eight gesture rows,
 * and onClick tells them apart by view ID.
 */
public class GestureActionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the dialogs and the label lookups take it as their
     * Context.
     */
    public Context context;
    RelativeLayout layout;
    Toolbar toolbar;
    /**
     * Opened on the "pref_ads" file, whose "ads_const" value decides which kind of ad request is
     * built.
     */
    SharedPreferences spref;
    int ads_const;

    private LinearLayout layoutSingle;
    private LinearLayout layoutSwipeUp;
    private LinearLayout layoutSwipeUpHold;
    private LinearLayout layoutSwipeLeft;
    private LinearLayout layoutSwipeLeftHold;
    private LinearLayout layoutSwipeRight;
    private LinearLayout layoutSwipeRightHold;
    private LinearLayout layoutLongPress;

    private TextView tvActionSingle;
    private TextView tvActionSwipeUp;
    private TextView tvActionSwipeUpHold;
    private TextView tvActionSwipeLeft;
    private TextView tvActionSwipeLeftHold;
    private TextView tvActionSwipeRight;
    private TextView tvActionSwipeRightHold;
    private TextView tvActionLongPress;


    /**
     * Used together with adminComponent to check whether the admin that turning off the screen
     * relies on is active.
     */
    public DevicePolicyManager deviceManager;
    public ComponentName adminComponent;

    /**
     * Gesture whose dialog was opened last, or -1 before any; it outlives recreation through the
     * saved state so the admin result can be applied to the right gesture.
     */
    private int currentGestureID = -1;

    /**
     * Extras passed to the AdMob adapter with the "npa" key set to "1", added only when ads_const
     * is not zero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Turns the screen width from pixels into dp, because the adaptive banner API expects a width
     * in dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 pixels at density 2.75 gives 392.7, which the cast cuts down to 392
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Adaptive banner size for the current screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs Lollipop or later; translucency is cleared so the chosen
        // colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color));
        }
        setContentView(R.layout.activity_gesture_action);
        context = this;
        // Put back the gesture that was waiting for an admin result if the activity was recreated
        // while the system screen was open.
        if (savedInstanceState != null) {
            currentGestureID = savedInstanceState.getInt("currentGestureID", -1);
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        layout = findViewById(R.id.adView);
        // AdMob
        if (TheRadiantAppsLLC_Const.isActive_adMob) {
            // With ads_const at 0 a plain request is built; any other stored value adds the
            // non-personalized extras. The two branches differ only in that request.
            if (ads_const == 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(TheRadiantAppsLLC_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(TheRadiantAppsLLC_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                mAdView.loadAd(adRequest);
            }
        }

        // Both admin fields must be set before declareUI runs, since declareUI checks
        // isAdminActive.
        deviceManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, MyAdmin.class);

        layoutSingle = findViewById(R.id.layout_single);
        layoutLongPress = findViewById(R.id.layout_long_press);
        layoutSwipeUp = findViewById(R.id.layout_swipe_up);
        layoutSwipeUpHold = findViewById(R.id.layout_swipe_up_hold);
        layoutSwipeLeft = findViewById(R.id.layout_swipe_left);
        layoutSwipeLeftHold = findViewById(R.id.layout_swipe_left_hold);
        layoutSwipeRight = findViewById(R.id.layout_swipe_right);
        layoutSwipeRightHold = findViewById(R.id.layout_swipe_right_hold);
        tvActionSingle = findViewById(R.id.tv_action_single);
        tvActionSwipeUp = findViewById(R.id.tv_action_swipe_up);
        tvActionSwipeUpHold = findViewById(R.id.tv_action_swipe_up_hold);
        tvActionSwipeLeft = findViewById(R.id.tv_action_swipe_left);
        tvActionSwipeLeftHold = findViewById(R.id.tv_action_swipe_left_hold);
        tvActionSwipeRight = findViewById(R.id.tv_action_swipe_right);
        tvActionSwipeRightHold = findViewById(R.id.tv_action_swipe_right_hold);
        tvActionLongPress = findViewById(R.id.tv_action_long_press);

        // Labels are filled before listeners are attached, so the first thing the user sees
        // already shows the stored actions.
        declareUI();

        initAction();
    }

    /**
     * Reads the stored action of each gesture and writes its display name into the matching row;
     * every callback that changes an action calls it again.
     */
    public void declareUI() {
        tvActionSingle.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SINGLE));
        tvActionLongPress.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_LONG_TAP));
        tvActionSwipeUp.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP));
        tvActionSwipeUpHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP_HOLD));
        tvActionSwipeLeft.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT));
        tvActionSwipeLeftHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD));
        tvActionSwipeRight.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT));
        tvActionSwipeRightHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD));

        // When the admin is not active, DBManager.removeDeviceAdmin is called and all labels are
        // set again, so the rows show whatever that call left in storage.
        if (!deviceManager.isAdminActive(adminComponent)) {
            DBManager.INSTANCE.removeDeviceAdmin();
            tvActionSingle.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SINGLE));
            tvActionLongPress.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_LONG_TAP));
            tvActionSwipeUp.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP));
            tvActionSwipeUpHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_UP_HOLD));
            tvActionSwipeLeft.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT));
            tvActionSwipeLeftHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD));
            tvActionSwipeRight.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT));
            tvActionSwipeRightHold.setText(getActionTitleFromID(context, ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD));
        }

    }

    /**
     * One shared listener for all rows; onClick maps each row's view ID to its gesture constant.
     */
    private void initAction() {
        layoutSingle.setOnClickListener(this);
        layoutLongPress.setOnClickListener(this);
        layoutSwipeUp.setOnClickListener(this);
        layoutSwipeUpHold.setOnClickListener(this);
        layoutSwipeLeft.setOnClickListener(this);
        layoutSwipeLeftHold.setOnClickListener(this);
        layoutSwipeRight.setOnClickListener(this);
        layoutSwipeRightHold.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Row IDs not listed here are ignored.
        switch (view.getId()) {
            case R.id.layout_single:
                showPickActionDialog(ActionUtils.GESTURE_ID_SINGLE);
                break;
            case R.id.layout_long_press:
                showPickActionDialog(ActionUtils.GESTURE_ID_LONG_TAP);
                break;
            case R.id.layout_swipe_up:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_UP);
                break;
            case R.id.layout_swipe_up_hold:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_UP_HOLD);
                break;
            case R.id.layout_swipe_left:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_LEFT);
                break;
            case R.id.layout_swipe_left_hold:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD);
                break;
            case R.id.layout_swipe_right:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_RIGHT);
                break;
            case R.id.layout_swipe_right_hold:
                showPickActionDialog(ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending gesture so onCreate can restore it.
        outState.putInt("currentGestureID", currentGestureID);
    }

    /**
     * Opens the action picker for one gesture; each of the three callbacks ends either in a
     * database write plus refresh or in a further dialog or screen.
     */
    private void showPickActionDialog(int gestureID) {
        // Remembered before the dialog opens, because the turn-off path only learns its result
        // later in onActivityResult, which has no gesture argument.
        this.currentGestureID = gestureID;
        PickActionDialog pickActionDialog = new PickActionDialog(context, gestureID, new PickActionListener() {

            @Override
            public void onActionPicked(int gestureID, ActionObject actionObject) {
                // Writes first and then refreshes, because declareUI reads from the database
                // rather than from the picked object.
                DBManager.INSTANCE.updateAction(gestureID, actionObject);
                declareUI();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onTurnOffScreenPicked(int gestureID) {
                // If the admin is already active, turn-off is saved at once with empty data; if
                // not, the user is asked to enable it first and nothing is saved yet.
                if (deviceManager.isAdminActive(adminComponent)) {
                    DBManager.INSTANCE.updateAction(gestureID, new ActionObject("com.action.ACTION_TURN_OFF", ""));
                    declareUI();
                } else {
                    DeviceAdminEnableDialog dialog = new DeviceAdminEnableDialog(context, new DeviceAdminEnableListener() {
                        @Override
                        public void onOkClicked() {
                            // Opens the system screen for adding a device admin; request code 5 is
                            // the one onActivityResult handles.
                            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                            startActivityForResult(intent, 5);
                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    });
                    // The transparent background and the title removal are applied before show,
                    // since a window feature cannot be requested once the dialog's content is set
                    // up.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
            }

            @Override
            public void onLaunchAppPicked(int gestureID) {
                // Launching an app needs a second choice, the app itself, so a separate picker is
                // opened for the same gesture.
                showPickAppDialog(gestureID);
            }
        });
        pickActionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickActionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickActionDialog.show();
    }

    /**
     * Shows the app picker; the chosen string is kept as the data of a launch-app action for the
     * gesture.
     */
    public void showPickAppDialog(int gestureID) {
        PickAppDialog pickAppDialog = new PickAppDialog(context, new PickAppListener() {
            @Override
            public void onAppPicked(String action) {
                // The gesture comes from the enclosing method's parameter, so this write does not
                // depend on currentGestureID.
                DBManager.INSTANCE.updateAction(gestureID, new ActionObject("com.action.ACTION_LAUNCH_APP", action));
                declareUI();
            }
        });
        pickAppDialog.show();
        // The size is set after show so the dialog spans the full screen width and is only as tall
        // as its content.
        pickAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps the stored action string of a gesture to a display string; any string not listed falls
     * back to the no-action text, just as the explicit no-action case does.
     */
    private String getActionTitleFromID(Context mContext, int gestureID) {
        switch (DBManager.INSTANCE.getActionObject(gestureID).getAction()) {
            case "com.action.ACTION_NO_ACTION":
                return mContext.getString(R.string.no_action);
            case "com.action.ACTION_HOME":
                return mContext.getString(R.string.home);
            case "com.action.ACTION_BACK":
                return mContext.getString(R.string.back);
            case "com.action.ACTION_RECENT":
                return mContext.getString(R.string.recent_apps);
            case "com.action.ACTION_POWER":
                return mContext.getString(R.string.power_menu);
            case "com.action.ACTION_NOTI":
                return mContext.getString(R.string.notifications);
            case "com.action.ACTION_SETTING":
                return mContext.getString(R.string.quick_settings);
            case "com.action.ACTION_SPLIT_SCREEN":
                return mContext.getString(R.string.split_screen);
            case "com.action.ACTION_TURN_OFF":
                return mContext.getString(R.string.turn_off_screen);
            case "com.action.ACTION_LAUNCH_APP":
                // The stored object is fetched a second time to get its data, which is handed to
                // Utils.getApplicationLabel; the result reads as the launch text, a colon and a
                // space, then that label.
                return mContext.getString(R.string.launch_an_app) + ": " + Utils.getApplicationLabel(context, DBManager.INSTANCE.getActionObject(gestureID).getData());
            default:
                return mContext.getString(R.string.no_action);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5 is handled here; all others go to the superclass.
        switch (requestCode) {
            case 5:
                // The result code is not checked; only whether the admin is now active decides if
                // turn-off is saved, so backing out of the system screen saves nothing.
                if (deviceManager.isAdminActive(adminComponent)) {
                    DBManager.INSTANCE.updateAction(currentGestureID, new ActionObject("com.action.ACTION_TURN_OFF", ""));
                    declareUI();
                    // A broadcast tells other parts of the app, which listen for this action, that
                    // the gesture settings changed.
                    context.sendBroadcast(new Intent("com.action.ACTION_UPDATE_MAIN_ACTIVITY"));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.contact:
                // The contact entry builds a mail intent shown through a chooser; if no activity
                // can handle it, the exception is caught and nothing else happens.
                Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
                mEmailIntent.setType("message/rfc822");
                mEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mEmailIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(mEmailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.change_consent:
                // CLEAR_TOP reuses an existing instance of the target activity in this task and
                // closes whatever sits above it.
                Intent i = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            case R.id.privacy:
                Intent i2 = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);
                return true;
            case R.id.rate:
                // Rate and share both need a network; without one, a short toast is shown in the
                // middle of the screen and the menu item still counts as handled.
                if (isOnline()) {
                    // NEW_TASK is added because the store page is opened in another app.
                    Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i3);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Full Screen Gestures application. Check it out: http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            // The toolbar's up button simply ends this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when an active network is connected or still connecting, and false when there
     * is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Finishing again after the default back handling makes sure this screen is closed.
        super.onBackPressed();
        finish();
    }
}
