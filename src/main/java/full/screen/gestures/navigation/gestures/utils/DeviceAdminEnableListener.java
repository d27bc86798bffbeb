/*
 * Callback for the device-admin prompt: OK or cancel, each fired after dismissal.
 */
package full.screen.gestures.navigation.gestures.utils;

public interface DeviceAdminEnableListener
{
    void onOkClicked();

    void onCancelClicked();
}
