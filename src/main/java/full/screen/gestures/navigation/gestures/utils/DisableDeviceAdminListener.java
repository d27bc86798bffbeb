/*
 * Single callback fired when the user confirms in DisableDeviceAdminDialog.
 */
package full.screen.gestures.navigation.gestures.utils;

public interface DisableDeviceAdminListener
{
    void onOkClicked();
}
