/*
 * Shows a dialog listing the device's launchable apps in a three-column grid, with a search box
 * that narrows the list, and reports the chosen package to a PickAppListener. onCreate binds the
 * views, scales them to the screen, wires the adapter and starts a background load, then attaches
 * the search actions. The AsyncTask fills the shared appList that the adapter also holds, and
 * filter() builds narrowed copies of that list. Picking an app closes the dialog before the
 * caller's listener runs.
 */
package full.screen.gestures.navigation.gestures.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import full.screen.gestures.navigation.gestures.Adapter.AppAdapter;
import full.screen.gestures.navigation.gestures.R;
import full.screen.gestures.navigation.gestures.objects.AppObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickAppDialog extends Dialog {
    private RecyclerView rvApp;
    public ArrayList<AppObject> appList = new ArrayList<>();
    public AppAdapter appAdapter;
    public ProgressBar pbLoading;
    /**
     * Used for resources, the package manager and the adapter; it is held for the dialog's
     * lifetime and by the background task.
     */
    public Context context;
    public PickAppListener listener;
    public EditText edtSearch;
    LinearLayout app_popup;
    FrameLayout frame_lay;
    ImageView search_close;

    public PickAppDialog(@NonNull Context context, PickAppListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_picker);
        // A transparent window lets only the layout's own background show around the popup.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initUI must run first because Resize, declareUI and initAction all dereference the
        // fields it assigns, and initAction follows declareUI so that filter() never meets a null
        // appAdapter.
        initUI();
        Resize();
        declareUI();
        initAction();
    }

    // Scales the views from a 1080x1920 reference layout to the current screen.
    private void Resize() {
            // Integer maths multiplies before dividing to keep precision; on a 720x1280 screen the
            // popup becomes 897*720/1080 = 598 px wide and 1077*1280/1920 = 718 px tall, with the
            // remainder truncated.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;

            app_popup.setLayoutParams(new LinearLayout.LayoutParams(897 * width / 1080, 1077 * height / 1920));

            LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(740 * width / 1080, 109 * height / 1920);
            searchParams.gravity = Gravity.CENTER_HORIZONTAL;
            searchParams.setMargins(0, 12 * height / 1920, 0, 0);
            edtSearch.setLayoutParams(searchParams);

            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(801 * width / 1080, 702 * height / 1920);
            frameParams.gravity = Gravity.CENTER;
            frameParams.setMargins(0, 80 * height / 1920, 0, 0);
            frame_lay.setLayoutParams(frameParams);

            // Both sides are derived from the width, so the close icon stays square whatever the
            // screen's aspect ratio.
            search_close.setLayoutParams(new LinearLayout.LayoutParams(65 * width / 1080, 65 * width / 1080));

    }

    private void initUI() {
        app_popup = findViewById(R.id.app_popup);
        frame_lay=findViewById(R.id.frame_lay);
        rvApp = findViewById(R.id.rv_app);
        edtSearch = findViewById(R.id.edt_search);
        pbLoading = findViewById(R.id.pb_loading);
        search_close=findViewById(R.id.search_close);
    }

    private void initAction() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including the clear from the close button, so
                // an emptied box restores the full list.
                filter(s.toString());
            }

        });
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which re-filters rather than the
                // click doing it directly.
                edtSearch.setText("");
            }
        });
    }

    /**
     * Matches the query against package names, not labels, ignoring case; an empty query matches
     * every item because contains("") is true. A fresh list is built on each call and appList is
     * left untouched, so later queries always start from the full set. While the load is still
     * running, appList is empty and the filter yields nothing.
     */
    public void filter(String text){
        ArrayList<AppObject> filterList=new ArrayList<>();
        for(AppObject item:appList){
            if(item.getPkgName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        appAdapter.filterList(filterList);
    }

    @SuppressLint("WrongConstant")
    private void declareUI() {
        rvApp.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        rvApp.setHasFixedSize(true);
        // The adapter receives the same appList instance that the background task later fills,
        // which is why notifyDataSetChanged alone is enough to show the results.
        appAdapter = new AppAdapter(context, appList, new PickAppListener() {
            @Override
            public void onAppPicked(String packageName) {
                // The dialog is dismissed before the outer listener is told, so the listener runs
                // with the picker already closed.
                dismiss();
                listener.onAppPicked(packageName);
            }
        });
        rvApp.setAdapter(appAdapter);
        updateRecyclerView("");
    }

    @SuppressLint("StaticFieldLeak")
    public void updateRecyclerView(String filter) {
        new AsyncTask<Void, Void, ArrayList<AppObject>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work, emptying the shared list so a
                // repeated load does not append a second copy.
                appList.clear();
            }

            @Override
            public ArrayList<AppObject> doInBackground(Void... voids) {
                final PackageManager mgr = context.getPackageManager();
                ArrayList<AppObject> loadedApps = new ArrayList<>();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Only activities answering MAIN with the LAUNCHER category are returned, so the
                // list holds one entry per launchable activity rather than per installed package.
                List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                for (int j = 0; j < apps.size(); j++) {
                    String pkgName = apps.get(j).activityInfo.applicationInfo.packageName;
                    String appLabel = apps.get(j).activityInfo.applicationInfo.loadLabel(mgr).toString();
                    // The icon is stored as an android.resource URI built from the package name
                    // and the icon's resource id, for the adapter to resolve later.
                    String iconUri = "android.resource://" + pkgName + "/" + apps.get(j).activityInfo.applicationInfo.icon;
                    loadedApps.add(new AppObject(appLabel, pkgName, iconUri));
                    if (appLabel.toLowerCase().contains(pkgName.toLowerCase())) {
                        if (!checkAppExists(pkgName, loadedApps)) {
                            loadedApps.add(new AppObject(appLabel, pkgName, iconUri));
                        }
                    }
                }
                Collections.sort(loadedApps, new Comparator<AppObject>() {
                    @Override
                    public int compare(AppObject appObject1, AppObject appObject2) {
                        // String.compareTo is case-sensitive, so labels starting with an uppercase
                        // letter sort ahead of lowercase ones.
                        return appObject1.getAppLabel().compareTo(appObject2.getAppLabel());
                    }
                });
                return loadedApps;
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onPostExecute(ArrayList<AppObject> appObjects) {
                super.onPostExecute(appObjects);
                // Back on the UI thread, results are appended to the list the adapter already
                // holds, then the spinner is hidden for good.
                appList.addAll(appObjects);
                appAdapter.notifyDataSetChanged();
                pbLoading.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Linear scan comparing package names exactly; an empty list returns false at once.
     */
    public boolean checkAppExists(String pkgName, ArrayList<AppObject> loadedApps) {
        boolean exists = false;
        if (loadedApps.size() == 0) {
            return exists;
        }
        for (int i = 0; i < loadedApps.size(); i++) {
            AppObject appObject = loadedApps.get(i);
            if (appObject.getPkgName().equals(pkgName)) {
                exists = true;
                break;
            }
        }
        return exists;
    }
}
