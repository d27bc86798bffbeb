/*
 * Gives the test classes shared helpers: reach the running app, drain the main looper, open the
 * gesture screen, name the admin component, and read or write a gesture's stored action through
 * DBManager's single instance.
 */
package full.screen.gestures.navigation.gestures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.objects.ActionObject;
import full.screen.gestures.navigation.gestures.receivers.MyAdmin;

/**
 * Runs each test in a freshly started app: Robolectric starts MyApplication before every test,
 * and DBManager's static helper is dropped after it, so no test sees another's stored actions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The static helper outlives each test's Application. Closing it and setting the field to null
     * keeps this test's open database from being left behind for the next test.
     */
    @After
    public void dropDatabaseHelper() throws Exception {
        Field helper = DBManager.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(null)).close();
        helper.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks queued on the main looper, so posted UI work and broadcast delivery finish
     * before the next assert looks at their effects.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() creates, starts and resumes the activity, so its onCreate has read the stored
     * actions before the caller checks any label.
     */
    protected static GestureActionActivity openScreen() {
        return Robolectric.buildActivity(GestureActionActivity.class).setup().get();
    }

    /**
     * This is the component that tests mark as the active device admin through the
     * DevicePolicyManager shadow.
     */
    protected static ComponentName admin() {
        return new ComponentName(app(), MyAdmin.class);
    }

    /**
     * Overwrites one gesture's row by its ID. As the tests use them, 0 is single tap, 3 is swipe
     * up and 8 is swipe right and hold.
     */
    protected static void store(int gestureID, String action, String data) {
        DBManager.INSTANCE.updateAction(gestureID, new ActionObject(action, data));
    }

    /**
     * Returns only the action key; tests that need the package name read getData separately.
     */
    protected static String stored(int gestureID) {
        return DBManager.INSTANCE.getActionObject(gestureID).getAction();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
