/*
 * Confirms that the launcher intent resolves to GestureActionActivity, and that a fresh start
 * shows No action on all eight rows and stores ACTION_NO_ACTION under each gesture ID.
 */
package full.screen.gestures.navigation.gestures;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import full.screen.gestures.navigation.gestures.utils.ActionUtils;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheGestureScreenOnASeededDatabase() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(GestureActionActivity.class.getName(), launch.getComponent().getClassName());

        GestureActionActivity screen = Robolectric.buildActivity(GestureActionActivity.class, launch).setup().get();
        int[] labels = {R.id.tv_action_single, R.id.tv_action_long_press, R.id.tv_action_swipe_up,
                R.id.tv_action_swipe_up_hold, R.id.tv_action_swipe_left, R.id.tv_action_swipe_left_hold,
                R.id.tv_action_swipe_right, R.id.tv_action_swipe_right_hold};
        for (int label : labels) {
            assertEquals("No action", text(screen, label));
        }
        // Checks IDs 0 to 8, which includes 1; none of the eight labels above shows gesture 1.
        for (int gesture = 0; gesture < 9; gesture++) {
            assertEquals(ActionUtils.ACTION_NO_ACTION, stored(gesture));
        }
    }
}
