package full.screen.gestures.navigation.gestures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import full.screen.gestures.navigation.gestures.service.navigationservice;

/**
 * Starts the app under Robolectric as the system would: launches the activity that the
 * manifest's launcher intent resolves to, binds the accessibility service and prints the gesture
 * screen. The default test run skips it; README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        navigationservice service = Robolectric.buildService(navigationservice.class).create().get();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content));
        System.out.println("== gesture bar shown: " + service.navigationView.isAttachedToWindow());
    }

    /** Prints each row of text views on one line, such as "Single tap: No action". */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.print(((TextView) view).getText() + (view.getId() == View.NO_ID ? ": " : ""));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof TextView) {
                System.out.println();
            }
        }
    }
}
