/*
 * Checks that onUpgrade discards stored actions: after upgrading to the next version and seeding
 * again, gesture 0 holds ACTION_NO_ACTION instead of the Home stored earlier.
 */
package full.screen.gestures.navigation.gestures.databases;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import full.screen.gestures.navigation.gestures.AppTestBase;
import full.screen.gestures.navigation.gestures.utils.ActionUtils;

public class DBManagerTest extends AppTestBase {

    @Test
    public void upgradeDropsTheStoredActionsAndRecreatesTheTable() {
        store(0, ActionUtils.ACTION_HOME, "");
        // A separate helper on the same database, closed before the singleton is used again.
        DBManager.DatabaseHelper helper = new DBManager.DatabaseHelper(app());
        helper.onUpgrade(helper.getWritableDatabase(), DBManager.DB_VERSION, DBManager.DB_VERSION + 1);
        helper.close();

        DBManager.INSTANCE.createNoneDatabase();
        assertEquals(ActionUtils.ACTION_NO_ACTION, stored(0));
    }
}
