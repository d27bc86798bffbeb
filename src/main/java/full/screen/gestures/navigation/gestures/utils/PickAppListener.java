/*
 * Callback that receives the package name of the app a user picked.
 */
package full.screen.gestures.navigation.gestures.utils;

public interface PickAppListener {
    void onAppPicked(String pkgName);
}
