/*
 * Checks that the dialog shows its layout, that cancel closes it without calling the listener, and
 * that ok closes it and calls the listener once.
 */
package full.screen.gestures.navigation.gestures.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import full.screen.gestures.navigation.gestures.AppTestBase;
import full.screen.gestures.navigation.gestures.R;

public class DisableDeviceAdminDialogTest extends AppTestBase {

    @Test
    public void okCallsTheListenerAndCancelOnlyCloses() {
        // A one-element array lets the lambda change the count, since a captured local must stay
        // effectively final.
        int[] calls = {0};
        DisableDeviceAdminDialog dialog = new DisableDeviceAdminDialog(openScreen(), () -> calls[0]++);
        dialog.show();
        assertNotNull(dialog.findViewById(R.id.popupp));

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, calls[0]);

        // The dialog is shown again because cancel closed it, and the count stays at 0 until ok.
        dialog.show();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls[0]);
    }
}
