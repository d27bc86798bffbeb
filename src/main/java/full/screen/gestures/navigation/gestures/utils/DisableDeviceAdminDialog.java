/*
 * A confirmation dialog built from the dialog_disable_device_admin layout, sized from the screen's
 * pixels the same way as the enable dialog. Only the OK button reports back, through
 * DisableDeviceAdminListener. Cancel just closes the dialog, so a caller learns of a cancel only
 * by receiving no callback.
 */
package full.screen.gestures.navigation.gestures.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import full.screen.gestures.navigation.gestures.R;

public class DisableDeviceAdminDialog extends AlertDialog
{
    Context context;
    public DisableDeviceAdminListener listener;
    LinearLayout popup;
    ImageView cancel,ok;

    public DisableDeviceAdminDialog(Context _context, DisableDeviceAdminListener _listener)
    {
        super(_context);
        context = _context;
        listener = _listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_disable_device_admin);

        // The tv_cancel and tv_ok ids resolve to ImageViews here, unlike the LinearLayouts of the
        // same ids in the enable dialog's layout.
        popup = findViewById(R.id.popupp);
        cancel = findViewById(R.id.tv_cancel);
        ok = findViewById(R.id.tv_ok);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        // A shorter panel than the enable dialog: 396 reference px, which is 1280*396/1920 = 264
        // px tall on a 720x1280 screen.
        popup.setLayoutParams(new LinearLayout.LayoutParams(width * 897 / 1080, height * 396 / 1920));

        cancel.setLayoutParams(new LinearLayout.LayoutParams(width * 174 / 1080, height * 75 / 1920));
        ok.setLayoutParams(new LinearLayout.LayoutParams(width * 174 / 1080, height * 75 / 1920));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No listener call, so listener may be null if the user only ever cancels.
                DisableDeviceAdminDialog.this.dismiss();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismiss, then notify; the listener sees an already closed dialog.
                DisableDeviceAdminDialog.this.dismiss();

                listener.onOkClicked();
            }
        });
    }
}
