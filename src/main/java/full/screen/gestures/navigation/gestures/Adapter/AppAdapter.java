/*
 * Shows a list of apps in a RecyclerView, one row per AppObject with its icon and label, and
 * passes the package name of a tapped row to a PickAppListener. Row data comes from the appList
 * field, which filterList swaps wholesale before asking RecyclerView to redraw. onCreateViewHolder
 * inflates item_app, and the ViewHolder caches its two views so onBindViewHolder only has to fill
 * them.
 */
package full.screen.gestures.navigation.gestures.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import full.screen.gestures.navigation.gestures.R;
import full.screen.gestures.navigation.gestures.objects.AppObject;
import full.screen.gestures.navigation.gestures.utils.PickAppListener;
import full.screen.gestures.navigation.gestures.utils.Utils;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    private Context context;
    public ArrayList<AppObject> appList;
    public PickAppListener listener;

    /**
     * Replaces the list reference rather than copying into it, so the caller's list becomes the
     * adapter's data; notifyDataSetChanged then rebinds every visible row.
     */
    public void filterList(ArrayList<AppObject> appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }

    public AppAdapter(Context context, ArrayList<AppObject> appList, PickAppListener listener) {
        this.context = context;
        this.appList = appList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The icon string is parsed as a URI and loaded as a bitmap, with a thumbnail at half the
        // size requested alongside the full image.
        Glide.with(context).asBitmap().load(Uri.parse(appList.get(position).getIcon())).thumbnail(0.5f).into(holder.im_icon_app);
        holder.tv_app_name.setText(Utils.getApplicationLabel(context, appList.get(position).getPkgName()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is read when the row is tapped, from whatever list appList
                // holds then, at the position this row was bound with.
                listener.onAppPicked(appList.get(position).getPkgName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView im_icon_app;
        public TextView tv_app_name;

        ViewHolder(View view) {
            super(view);
            im_icon_app = view.findViewById(R.id.im_icon_app);
            tv_app_name = view.findViewById(R.id.tv_app_name);
        }
    }

}
