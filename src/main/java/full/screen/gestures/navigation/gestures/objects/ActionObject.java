package full.screen.gestures.navigation.gestures.objects;

import android.database.Cursor;

/**
 * One gesture's action: the action key (see ActionUtils) and its data, such as the package name
 * of the app to launch.
 */
public class ActionObject {
    private String action;
    private String data;

    public ActionObject(String action, String data) {
        this.action = action;
        this.data = data;
    }

    /**
     * Reads the current row of TABLE_ACTIONS, whose columns are ACTION_POSITION, ACTION_NAME and
     * ACTION_DATA in that order.
     */
    public ActionObject(Cursor cursor) {
        this(cursor.getString(1), cursor.getString(2));
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
