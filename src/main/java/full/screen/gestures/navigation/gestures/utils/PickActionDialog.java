/*
 * A dialog for choosing which action one gesture triggers. The constructor reads the gesture's
 * current ActionObject from DBManager. onCreate then binds the views, sets the title and
 * highlights the current action, attaches click handling and scales the layout to the screen. A
 * tap on a row highlights it, dismisses the dialog and reports the choice through
 * PickActionListener. Most rows send a finished ActionObject. Turn-off-screen and launch-app send
 * only the gesture ID, so the listener must build that object itself. The row order 0–9 is shared
 * by setImageViewState, declareUI and onClick and must stay aligned across all three.
 */
package full.screen.gestures.navigation.gestures.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import full.screen.gestures.navigation.gestures.R;
import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.objects.ActionObject;

public class PickActionDialog extends AlertDialog implements View.OnClickListener
{
    private Context context;

    private int gestureID;
    private ActionObject actionObject;

    /**
     * Receives every pick. It is dereferenced without a null check on each row tap, so it must be
     * non-null.
     */
    private PickActionListener listener;

    // UI
    private TextView tvTitle;

    private LinearLayout layoutNoAction, layoutHome, layoutBack, layoutRecentApp, layoutPowerMenu, layoutNotification,
            layoutQuickSettings, layoutSwitchKeyboard, layoutTurnOffScreen, layoutLaunchApp;
    /**
     * Ring indicators, one per row. Their order here matches the array in setImageViewState, whose
     * index is the state number.
     */
    private ImageView rbNoAction, rbHome, rbBack, rbRecentApp, rbPowerMenu, rbNotification, rbQuickSettings,
            rbSwitchKeyboard, rbTurnOffScreen, rbLaunchApp;

    LinearLayout popup_action;


    public PickActionDialog(Context context, int _gestureID, PickActionListener _listener)
    {
        super(context);

        this.context = context;
        gestureID = _gestureID;

        // Loaded once, when the dialog is constructed. The highlight in declareUI reflects the
        // stored action at that moment, not at show time.
        actionObject = DBManager.INSTANCE.getActionObject(_gestureID);

        listener = _listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pick_action);

        // Order matters: initViews must run first, because declareUI, initAction and Resize all
        // use the fields it fills. Calling any of them before it would throw a
        // NullPointerException.
        initViews();
        declareUI();
        initAction();
        Resize();
    }

    /**
     * Scales the panel from a 1080x1920 reference and makes every ring a square sized from the
     * width alone.
     */
    private void Resize()
    {
        popup_action = findViewById(R.id.popup_action);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        // On a 1080x1920 screen the panel is 897x1077 px. On 720x1280 it is 598x718 px
        // (720*897/1080 and 1280*1077/1920, truncated).
        popup_action.setLayoutParams(new LinearLayout.LayoutParams(width * 897 / 1080, height * 1077 / 1920));


        // Both sides use width so the ring stays square on any aspect ratio: 70 px at width 1080,
        // 46 px at width 720.
        rbNoAction.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbHome.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbBack.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbRecentApp.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbPowerMenu.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbNotification.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbQuickSettings.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbSwitchKeyboard.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbTurnOffScreen.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));
        rbLaunchApp.setLayoutParams(new LinearLayout.LayoutParams(width * 70 / 1080, width * 70 / 1080));

    }

    private void initViews()
    {
        tvTitle = findViewById(R.id.tv_title);

        layoutNoAction = findViewById(R.id.layout_no_action);
        layoutHome = findViewById(R.id.layout_home);
        layoutBack = findViewById(R.id.layout_back);
        layoutRecentApp = findViewById(R.id.layout_recent_app);
        layoutPowerMenu = findViewById(R.id.layout_power_menu);
        layoutNotification = findViewById(R.id.layout_notification);
        layoutQuickSettings = findViewById(R.id.layout_quick_settings);
        layoutSwitchKeyboard = findViewById(R.id.layout_switch_keyboard);
        layoutTurnOffScreen = findViewById(R.id.layout_turn_off_screen);
        layoutLaunchApp = findViewById(R.id.layout_launch_app);

        rbNoAction = findViewById(R.id.rb_no_action);
        rbHome = findViewById(R.id.rb_home);
        rbBack = findViewById(R.id.rb_back);
        rbRecentApp = findViewById(R.id.rb_recent_app);
        rbPowerMenu = findViewById(R.id.rb_power_menu);
        rbNotification = findViewById(R.id.rb_notification);
        rbQuickSettings = findViewById(R.id.rb_quick_settings);
        rbSwitchKeyboard = findViewById(R.id.rb_switch_keyboard);
        rbTurnOffScreen = findViewById(R.id.rb_turn_off_screen);
        rbLaunchApp = findViewById(R.id.rb_launch_app);
    }

    /**
     * Sets the title from the gesture ID. IDs outside 0–8 match no case and leave the layout's
     * default title text.
     */
    private void declareUI()
    {
        switch (gestureID)
        {
            case ActionUtils.GESTURE_ID_SINGLE:
                tvTitle.setText(context.getString(R.string.single_tap));
                break;

            case ActionUtils.GESTURE_ID_DOUBLE:
                tvTitle.setText(context.getString(R.string.double_tap));
                break;

            case ActionUtils.GESTURE_ID_LONG_TAP:
                tvTitle.setText(context.getString(R.string.long_press));
                break;

            case ActionUtils.GESTURE_ID_SWIPE_UP:
                tvTitle.setText(context.getString(R.string.swipe_up));
                break;

            case ActionUtils.GESTURE_ID_SWIPE_UP_HOLD:
                tvTitle.setText(context.getString(R.string.swipe_up_and_hold));
                break;

            case ActionUtils.GESTURE_ID_SWIPE_LEFT:
                tvTitle.setText(context.getString(R.string.swipe_left));
                break;

            case ActionUtils.GESTURE_ID_SWIPE_LEFT_HOLD:
                tvTitle.setText(context.getString(R.string.swipe_left_and_hold));
                break;

            case ActionUtils.GESTURE_ID_SWIPE_RIGHT:
                tvTitle.setText(context.getString(R.string.swipe_right));
                break;

            case ActionUtils.GESTURE_ID_SWIPE_RIGHT_HOLD:
                tvTitle.setText(context.getString(R.string.swipe_right_and_hold));
                break;
        }

        // Maps the stored action string to its row index. A String switch throws a
        // NullPointerException if getAction() returns null, so a stored action must always carry a
        // value.
        switch (actionObject.getAction())
        {
            case ActionUtils.ACTION_NO_ACTION:
                setImageViewState(0);
                break;
            case ActionUtils.ACTION_HOME:
                setImageViewState(1);
                break;
            case ActionUtils.ACTION_BACK:
                setImageViewState(2);
                break;
            case ActionUtils.ACTION_RECENT:
                setImageViewState(3);
                break;
            case ActionUtils.ACTION_POWER:
                setImageViewState(4);
                break;
            case ActionUtils.ACTION_NOTI:
                setImageViewState(5);
                break;
            case ActionUtils.ACTION_SETTING:
                setImageViewState(6);
                break;
            // ACTION_SPLIT_SCREEN maps to index 7, the row whose views are named switch keyboard.
            // onClick sends the same string for that row.
            case ActionUtils.ACTION_SPLIT_SCREEN:
                setImageViewState(7);
                break;
            case ActionUtils.ACTION_TURN_OFF:
                setImageViewState(8);
                break;
            case ActionUtils.ACTION_LAUNCH_APP:
                setImageViewState(9);
                break;
            // Any string without a row, such as ACTION_FINISH_APP, highlights the no-action ring.
            default:
                setImageViewState(0);
                break;
        }
    }

    /**
     * Marks one ring as selected and every other ring as unselected. For example, state 3 gives
     * ring_selected at index 3 and ring at 0–2 and 4–9. A state outside 0–9 leaves all ten rings
     * unselected.
     */
    private void setImageViewState(int state)
    {
        ImageView[] imageViews = {rbNoAction, rbHome, rbBack, rbRecentApp, rbPowerMenu, rbNotification,
                rbQuickSettings, rbSwitchKeyboard, rbTurnOffScreen, rbLaunchApp};


        for (int i = 0; i < imageViews.length; i++)
        {
            if (i == state)
            {
                // If setting the selected image throws, the loop stops here, and rings after this
                // index keep whatever image they had before.
                try
                {
                    imageViews[i].setImageResource(R.drawable.ring_selected);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }
            else
            {
                imageViews[i].setImageResource(R.drawable.ring);
            }
        }

    }

    /**
     * The dialog itself handles every row's clicks, so onClick tells the rows apart by view id.
     */
    private void initAction()
    {
        layoutNoAction.setOnClickListener(this);
        layoutHome.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        layoutRecentApp.setOnClickListener(this);
        layoutPowerMenu.setOnClickListener(this);
        layoutNotification.setOnClickListener(this);
        layoutQuickSettings.setOnClickListener(this);
        layoutSwitchKeyboard.setOnClickListener(this);
        layoutTurnOffScreen.setOnClickListener(this);
        layoutLaunchApp.setOnClickListener(this);
    }

    /**
     * Each handled row highlights its ring, dismisses and then notifies the listener, so the
     * listener runs on a closed dialog. Clicks from any other view match no case and do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_no_action:
                setImageViewState(0);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_NO_ACTION, ""));
                break;

            case R.id.layout_home:
                setImageViewState(1);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_HOME, ""));
                break;

            case R.id.layout_back:
                setImageViewState(2);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_BACK, ""));
                break;

            case R.id.layout_recent_app:
                setImageViewState(3);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_RECENT, ""));
                break;

            case R.id.layout_power_menu:
                setImageViewState(4);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_POWER, ""));
                break;

            case R.id.layout_notification:
                setImageViewState(5);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_NOTI, ""));
                break;

            case R.id.layout_quick_settings:
                // Quick settings is accepted only on API 24 and above. Below that, the toast
                // shows, the dialog stays open and no callback fires, so the stored action is left
                // as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    setImageViewState(6);
                    dismiss();

                    listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_SETTING, ""));
                } else
                {
                    Toast.makeText(getContext(), "this features does not support your device", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.layout_switch_keyboard:
                setImageViewState(7);
                dismiss();

                listener.onActionPicked(gestureID, new ActionObject(ActionUtils.ACTION_SPLIT_SCREEN, ""));
                break;

            case R.id.layout_turn_off_screen:
                setImageViewState(8);
                dismiss();

                // No ActionObject is built for this row; the listener receives only the gesture
                // ID.
                listener.onTurnOffScreenPicked(gestureID);
                break;

            case R.id.layout_launch_app:
                setImageViewState(9);
                dismiss();

                // Like turn-off-screen, only the gesture ID is passed, leaving the choice of app
                // to the listener.
                listener.onLaunchAppPicked(gestureID);
                break;
        }
    }
}
