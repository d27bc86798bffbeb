package full.screen.gestures.navigation.gestures.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin. While it is active, the turn-off-screen action can lock the device.
 */
public class MyAdmin extends DeviceAdminReceiver {
}
