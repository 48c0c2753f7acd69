/*
 * Feeds a RecyclerView with one row per AppInfo, showing an icon that Picasso loads from a URL and
 * the app's name. The generic RecyclerView callbacks pass the work to inflateViewHolder and
 * bindView, which work on the nested AppViewHolder. Tapping an icon sends that app's package name
 * to the OnAppClickListener, if one has been set.
 */
package com.briravia.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.fingerprint.R;
import com.briravia.lib.listener.OnAppClickListener;
import com.briravia.lib.model.AppInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter {

    private OnAppClickListener clickListener;
    private Context context;
    private List<AppInfo> apps;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder instances.
        this.bindView((MoreAppAdapter.AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    public MoreAppAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void setClickListener(OnAppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it there, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_moreapp, parent, false);
        return new AppViewHolder(view);
    }

    public void bindView(AppViewHolder appViewHolder, final int position) {
        final AppInfo info = apps.get(position);
        // A null entry leaves the recycled row untouched, so it keeps the icon, name and click
        // handler from the item it showed before.
        if (info != null) {
            Picasso.with(context)
                    .load(info.getIconUrl())
                    .into(appViewHolder.icon);
            appViewHolder.name.setText(info.getName());
            appViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so one set after binding still
                    // takes effect; with none set, taps do nothing.
                    if (clickListener != null) {
                        clickListener.onAppSelected(info.getPackageName());
                    }
                }
            });
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_app);
            name = view.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read each time from the same list object the constructor received.
        return apps.size();
    }
}
