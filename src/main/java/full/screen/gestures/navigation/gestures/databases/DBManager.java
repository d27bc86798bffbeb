/*
 * Stores gesture actions in a SQLite table, one row per numbered position holding an action name
 * and its data. The enum has a single instance, but the helper it works through is static and only
 * created by init, so init must run before any other method or the calls fail on a null helper.
 * init makes the database directory, lets the helper create the table and opens the file;
 * createNoneDatabase then seeds an empty table, and the other methods read, overwrite or blank
 * rows by position.
 */
package full.screen.gestures.navigation.gestures.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import full.screen.gestures.navigation.gestures.objects.ActionObject;

import java.io.File;
import java.io.IOException;

public enum DBManager {

    INSTANCE;

    public static final int DB_VERSION = 1;

    public static String DB_NAME = "Action.db";
    public static String DB_PATH = "";

    private static DatabaseHelper databaseHelper = null;

    private static final String TABLE_ACTIONS = "TABLE_ACTIONS";
    private static final String ACTION_DATA = "ACTION_DATA";
    private static final String ACTION_NAME = "ACTION_NAME";
    private static final String ACTION_POSITION = "ACTION_POSITION";

    public void createNoneDatabase() {
        //fill the table with default actions on the first install.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIONS, null);
        db.beginTransaction();
        Log.d("abcde", "Cursor count: " + cursor.getCount());
        //Check exists data
        if (cursor.getCount() == 0) {
            for (int i = 0; i < 9; i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(ACTION_POSITION, "" + i);
                contentValues.put(ACTION_NAME, "com.action.ACTION_NO_ACTION");
                contentValues.put(ACTION_DATA, "");
                db.insert(TABLE_ACTIONS, null, contentValues);
            }
            Log.d("abcde", "Create DB done");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
    }

    public void updateAction(int position, ActionObject action) {
        // If no row has this position nothing is written, since update never inserts a row.
        String where = ACTION_POSITION + "=" + position;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ACTION_POSITION, "" + position);
        contentValues.put(ACTION_NAME, action.getAction());
        contentValues.put(ACTION_DATA, action.getData());
        db.update(TABLE_ACTIONS, contentValues, where, null);
    }

    public void clearDataAtPosition(int position) {
        String where = ACTION_POSITION + "=" + position;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ACTION_POSITION, "" + position);
        // Blanks both name and data to empty strings, which differs from the no-action name that
        // seeded rows get.
        contentValues.put(ACTION_NAME, "");
        contentValues.put(ACTION_DATA, "");
        db.update(TABLE_ACTIONS, contentValues, where, null);
    }

    public void removeDeviceAdmin() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIONS + " WHERE " + ACTION_NAME + "='com.action.ACTION_TURN_OFF'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Column 0 is ACTION_POSITION, the first column in the table definition, so each
                // row holding the turn-off action is blanked by its own position.
                clearDataAtPosition(Integer.parseInt(cursor.getString(0)));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

    public ActionObject getActionObject(int position) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIONS + " WHERE " + ACTION_POSITION + "='" + position + "'", null);

        // ACTION_POSITION is the primary key, so at most one row matches; with none, the result is
        // null and callers must check for it.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ActionObject actionObject = new ActionObject(cursor);
            cursor.close();
            return actionObject;
        }
        cursor.close();

        return null;
    }

    public static void init(Context context) {

        // Later calls do nothing, so the path and helper are fixed by the first Context passed in.
        if (databaseHelper == null) {
            // DB_PATH is the directory the system uses for this database name, with a trailing
            // slash so openDataBase can append DB_NAME.
            DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
            File databaseDir = new File(DB_PATH);
            if (!databaseDir.exists()) {
                databaseDir.mkdirs();
            }

            databaseHelper = new DatabaseHelper(context);

            // Errors are only printed, so init returns normally even when opening fails.
            try {
                databaseHelper.createDataBase();
                databaseHelper.openDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        private SQLiteDatabase sqLiteDatabase;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);

        }

        /**
         * Creates the database on the system if it does not exist yet.
         */
        public void createDataBase() throws IOException {
            // Opening the helper's database creates the file and calls onCreate on first use,
            // which builds the table.
            this.getReadableDatabase();
        }

        /**
         * Open the current database.
         */
        public void openDataBase() throws SQLException {
            // The helper's own connection is closed before a separate read-write connection is
            // opened on the same file.
            close();
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACTIONS + "("
                        + ACTION_POSITION + " TEXT PRIMARY KEY, "
                        + ACTION_NAME + " TEXT, "
                        + ACTION_DATA + " TEXT"
                        + ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table with its stored actions; onCreate only recreates
            // it empty, so createNoneDatabase is what puts default rows back.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIONS);
            // Creating tables again
            onCreate(db);
        }

        @Override
        public synchronized void close() {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            super.close();
        }
    }
}
