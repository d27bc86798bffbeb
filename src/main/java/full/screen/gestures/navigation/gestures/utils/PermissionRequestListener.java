/*
 * Declares two no-argument callbacks, sureClicked and goToInfo, for an implementer to handle.
 */
package full.screen.gestures.navigation.gestures.utils;

public interface PermissionRequestListener
{
    void sureClicked();

    void goToInfo();
}
