package full.screen.gestures.navigation.gestures;

import android.app.Application;

import full.screen.gestures.navigation.gestures.databases.DBManager;
import full.screen.gestures.navigation.gestures.utils.PreferenceUtils;

/**
 * The app's start: opens the action database, seeds it on first install and loads the
 * preferences before any screen, dialog or the service reads them.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.init(this);
        DBManager.INSTANCE.createNoneDatabase();
        PreferenceUtils.initPreference(this);
    }
}
