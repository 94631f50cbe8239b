/*
 * Shows one uid's products from ScrollableTabsActivity.productList as an image grid, and
 * subclasses change only uid(). Tapping an unlocked cell opens ShowImage with its position and
 * uid, and ShowImage rebuilds the same filtered list from them, so both sides must filter the same
 * catalogue in the same order. Cells from position 30 on stay dimmed and locked until the user
 * accepts the unlock dialog. Accepting shows an interstitial and stores the unlock flag through
 * PhotoEditorApplication.
 */
package com.obroria.goodmorningimage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "images" tab (uid 2). WallpaperFragment, LoveFragment, MessageFragment and SedFragment
 * are the same tab for another uid.
 */
public class ImagesFragment extends Fragment {

    /**
     * Filtered products for this tab, assigned in onCreateView before the adapter is attached;
     * getCount and getView read it afterwards.
     */
    ArrayList<HashMap<String, String>> items;
    /**
     * Built once per view creation and shared by every cell's image load.
     */
    DisplayImageOptions displayOptions;
    /**
     * Fallback interstitial made by showInterstitialAd when the shared one is not ready; it is
     * kept in a field so the load callback can show it.
     */
    InterstitialAd interstitialAd;
    ProductAdapter adapter;

    /**
     * Subclasses override this to pick their tab; the same value travels to ShowImage as "Index".
     */
    int uid() {
        return 2;
    }

    /**
     * The products of one uid, in the order of the catalogue they come from; ShowImage rebuilds
     * the same list from ScrollableTabsActivity.productList and the "Index" it is sent.
     */
    static ArrayList<HashMap<String, String>> productsOfUid(ArrayList<HashMap<String, String>> catalogue, int uid) {
        // Walks the catalogue once and keeps matches in their original order. For example, uids
        // [2, 5, 2] filtered by 2 give the first and third products, at positions 0 and 1.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (HashMap<String, String> product : catalogue) {
            // Every product needs a numeric "uid" string, otherwise parseInt throws.
            if (Integer.parseInt(product.get("uid")) == uid) {
                list.add(product);
            }
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_products, container, false);

        // Sets up the shared ImageLoader singleton before any cell asks it to display an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // The same drawable stands in while loading, for an empty URI and after a failure.
        optionsBuilder.showImageOnLoading(R.drawable.image1);
        optionsBuilder.showImageForEmptyUri(R.drawable.image1);
        optionsBuilder.showImageOnFail(R.drawable.image1);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory
        // and drops alpha.
        displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Must run before the adapter is set, since the adapter's getCount reads items.
        items = productsOfUid(ScrollableTabsActivity.productList, uid());
        adapter = new ProductAdapter(getActivity());
        ((GridView) view.findViewById(R.id.gridview)).setAdapter(adapter);
        return view;
    }

    void openImage(int position) {
        Intent intent = new Intent(getActivity(), ShowImage.class);
        // Both extras are sent as strings and parsed back with Integer.parseInt in ShowImage; the
        // position indexes the filtered list, not the catalogue.
        intent.putExtra("Key", "" + position);
        intent.putExtra("Index", "" + uid());
        startActivity(intent);
        // 0 means no enter animation; the screen being left plays righttoleft.
        getActivity().overridePendingTransition(0, R.anim.righttoleft);
    }

    void askUnlock() {
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.icons)
                .setTitle("Unlock")
                .setMessage("Do you want to Unlcok All Images?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ad is requested first, then the flag is stored, then
                        // notifyDataSetChanged rebinds the visible cells so their locked value is
                        // computed again as false.
                        showInterstitialAd();
                        PhotoEditorApplication.unlockAll();
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // The shared interstitial if it is loaded, else a new one shown once it loads
    void showInterstitialAd() {
        // The shared ad is created and loaded in PhotoEditorApplication.onCreate; it is shown only
        // once that load has finished.
        if (InterstitialHolder.interstitialAd != null && InterstitialHolder.interstitialAd.isLoaded()) {
            InterstitialHolder.interstitialAd.show();
            return;
        }
        // Otherwise a new ad is requested and shown from onAdLoaded, so it appears whenever
        // loading completes; if it never loads, nothing is shown.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
        interstitialAd.setAdListener(new AdLoadListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    final class ProductAdapter extends BaseAdapter {
        LayoutInflater inflater;

        ProductAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, but alpha, lock icon, image and click listener are all
            // set again below, so nothing carries over from its previous position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
            ImageView lock = (ImageView) convertView.findViewById(R.id.image1);

            // Items from position 30 on stay locked until everything is unlocked
            final boolean locked = !PhotoEditorApplication.isUnlocked() && position >= 30;
            // Locked cells drop to 10% opacity and show the lock icon. Before unlocking, position
            // 29 is normal and position 30 is locked.
            image.setAlpha(locked ? 0.10f : 1.0f);
            lock.setVisibility(locked ? View.VISIBLE : View.GONE);

            // The URL is imageBaseUrl followed by the product's "name". The listener shows the
            // cell's progress bar when loading starts and hides it on completion, failure or
            // cancellation.
            ImageLoader.getInstance().displayImage(ScrollableTabsActivity.imageBaseUrl + items.get(position).get("name"), image, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
            // The click uses locked as computed for this binding, so a cell keeps its old
            // behaviour until notifyDataSetChanged rebinds it.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locked) {
                        askUnlock();
                    } else {
                        openImage(position);
                    }
                }
            });
            return convertView;
        }
    }
}
