/*
 * Fills a grid with the recommended apps for one uid, taken from ScrollableTabsActivity1.products
 * and filtered with ImagesFragment.productsOfUid. Each cell shows the product's "appname" and an
 * icon loaded from ScrollableTabsActivity1.imageBaseUrl followed by "name". Tapping a cell opens
 * the product's "url" with ACTION_VIEW.
 */
package com.obroria.goodmorningimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the recommended apps of one uid; the NEW tab (uid 1). HotFragment, PopularFragment and
 * GameFragment differ only in uid.
 */
public class NewFragment extends Fragment {

    /**
     * Assigned in onCreateView before the adapter is created; every adapter method reads it.
     */
    ArrayList<HashMap<String, String>> apps;

    int uid() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_grid, container, false);

        // Filters ScrollableTabsActivity1's catalogue, not the ScrollableTabsActivity list used by
        // the image tabs.
        apps = ImagesFragment.productsOfUid(ScrollableTabsActivity1.products, uid());

        GridView gridView = (GridView) view.findViewById(R.id.app_gridview);
        gridView.setAdapter(new AppAdapter(getActivity()));
        return view;
    }

    /**
     * GridView Adapter
     */
    public final class AppAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public AppAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppViewHolder holder;
            // A new cell is inflated once and its two views are cached in an AppViewHolder tag, so
            // recycled cells skip findViewById.
            if (convertView == null) {
                holder = new AppViewHolder();
                convertView = inflater.inflate(R.layout.app_grid_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.appName = (TextView) convertView.findViewById(R.id.app_name);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }

            holder.appName.setText(apps.get(position).get("appname"));
            // Uses Activity_Home.displayOptions, so that static field must be set before the grid
            // binds; the loading listener adds no behaviour.
            ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + apps.get(position).get("name"), holder.icon,
                    Activity_Home.displayOptions, new SimpleImageLoadingListener() {
                    });
            // The listener is replaced on every bind, so a recycled cell opens the app at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).get("url"))));
                }
            });
            return convertView;
        }
    }

    /**
     * View Holder
     */
    public final class AppViewHolder {
        ImageView icon;
        TextView appName;
    }

}
