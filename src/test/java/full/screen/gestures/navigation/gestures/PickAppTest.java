/*
 * Checks the app picker reached from a gesture row. It lists launcher apps sorted by label,
 * filters them by search text, and on a pick stores ACTION_LAUNCH_APP with the package name as
 * data. Two fake apps are installed next to the test app itself, whose label is Gesture Bar.
 */
package full.screen.gestures.navigation.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.utils.ActionUtils;
import full.screen.gestures.navigation.gestures.utils.PickAppDialog;

public class PickAppTest extends AppTestBase {

    /**
     * Registers the package along with a MAIN/LAUNCHER activity, so a query for launchable
     * activities finds it.
     */
    private static void installLauncherApp(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    /**
     * Joins the visible rows' names with ';', giving "" when the list shows nothing.
     */
    private static String labels(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText()).append(';');
        }
        return shown.toString();
    }

    @Test
    public void launchAnAppIsPickedFromTheSortedFilteredList() throws Exception {
        installLauncherApp("com.example.zeta", "Zeta");
        installLauncherApp("com.example.alpha", "Alpha");
        // AsyncTask work runs right away on the calling thread, so the app list is loaded by the
        // time idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        GestureActionActivity screen = openScreen();
        screen.findViewById(R.id.layout_swipe_left_hold).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_launch_app).performClick();
        idle();
        PickAppDialog picker = (PickAppDialog) ShadowDialog.getLatestDialog();
        idle();
        int width = app().getResources().getDisplayMetrics().widthPixels;
        // The dialog width is 897/1080 of the screen width using integer division; for example, a
        // 1080 px wide screen gives 897.
        assertEquals(897 * width / 1080, picker.findViewById(R.id.app_popup).getLayoutParams().width);
        RecyclerView list = picker.findViewById(R.id.rv_app);
        assertEquals(View.GONE, picker.findViewById(R.id.pb_loading).getVisibility());
        // Zeta was installed first but sorts last.
        assertEquals("Alpha;Gesture Bar;Zeta;", labels(list));

        EditText search = picker.findViewById(R.id.edt_search);
        // An upper-case query still finds Zeta, so matching ignores case.
        search.setText("ZETA");
        idle();
        assertEquals("Zeta;", labels(list));
        search.setText("nothing.matches");
        idle();
        assertEquals("", labels(list));
        // The close button clears the query and brings back the full list.
        picker.findViewById(R.id.search_close).performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals("Alpha;Gesture Bar;Zeta;", labels(list));

        // The first row is Alpha; picking it stores gesture 6 with Alpha's package as data and
        // relabels the row.
        list.getChildAt(0).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertEquals(ActionUtils.ACTION_LAUNCH_APP, stored(6));
        assertEquals("com.example.alpha", DBManager.INSTANCE.getActionObject(6).getData());
        assertEquals("Launch an app: Alpha", text(screen, R.id.tv_action_swipe_left_hold));
    }
}
