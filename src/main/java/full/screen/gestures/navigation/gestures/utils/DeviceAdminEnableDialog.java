/*
 * A two-button confirmation dialog whose content comes from the dialog_device_admin layout.
 * onCreate sizes the panel and buttons from the screen's pixel size, then wires both buttons to
 * dismiss the dialog before calling the matching DeviceAdminEnableListener method. The listener
 * passed to the constructor must be non-null, because either button calls it.
 */
package full.screen.gestures.navigation.gestures.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import full.screen.gestures.navigation.gestures.R;

public class DeviceAdminEnableDialog extends AlertDialog
{
    Context context;
    public DeviceAdminEnableListener listener;
    LinearLayout popup_req,tv_cancel,tv_ok;

    public DeviceAdminEnableDialog(Context _context, DeviceAdminEnableListener _listener)
    {
        super(_context);
        context = _context;
        listener = _listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_device_admin);

        popup_req = findViewById(R.id.popup_req);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);

        // Sizes are scaled from a 1080x1920 reference screen. Multiplying before dividing keeps
        // integer precision: on a 720x1280 screen the panel is 720*897/1080 = 598 px wide and
        // 1280*628/1920 = 418 px tall.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        // Only API level 24 exactly gets the taller panel (700 instead of 628 reference px). Later
        // versions fall through to the else branch.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
        {
            popup_req.setLayoutParams(new LinearLayout.LayoutParams(width * 897 / 1080, height * 700 / 1920));
        } else
        {
            popup_req.setLayoutParams(new LinearLayout.LayoutParams(width * 897 / 1080, height * 628 / 1920));
        }
        tv_cancel.setLayoutParams(new LinearLayout.LayoutParams(width * 174 / 1080, height * 75 / 1920));
        tv_ok.setLayoutParams(new LinearLayout.LayoutParams(width * 174 / 1080, height * 75 / 1920));



        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing first means the dialog is already closed when the listener runs, so a
                // listener that opens another screen or dialog does not stack on top of this one.
                DeviceAdminEnableDialog.this.dismiss();

                listener.onCancelClicked();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DeviceAdminEnableDialog.this.dismiss();

                listener.onOkClicked();
            }
        });
    }
}
