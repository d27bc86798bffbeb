/*
 * Receives the picker's choice: a finished ActionObject for most actions, or just the gesture ID
 * for launch-app and turn-off-screen.
 */
package full.screen.gestures.navigation.gestures.utils;

import full.screen.gestures.navigation.gestures.objects.ActionObject;

public interface PickActionListener
{
    void onActionPicked(int gestureID, ActionObject actionObject);

    void onLaunchAppPicked(int gestureID);

    void onTurnOffScreenPicked(int gestureID);
}
