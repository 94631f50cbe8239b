/*
 * Shows a grid of pictures taken from ScrollableTabsActivity.productList, narrowed by uid into the
 * static products list, each fetched by URL through Universal Image Loader. onCreateView sets up
 * the loader, checks for an active network, fills products and hands that same list, also
 * published as AppState.filteredProducts, to ProductAdapter. Tab clicks refill the list in place
 * and notify the adapter. A lock gate on later rows offers to unlock everything behind an
 * interstitial ad, while open rows start ShowImage. A separate button steps one ImageView through
 * the filtered list.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.obroria.goodmorningimage.commonclasses.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public final class ProductGridFragment extends Fragment implements View.OnClickListener {

    /**
     * Same structure as ProductListFragment, except it keeps products with uid 8 and opens
     * ShowImage with "Index" set to "8".
     */
    GridView gridView;
    FrameLayout bottomAdLayout;
    TextView englishTab, hindiTab, gujaratiTab;
    AppData dataHolder = new AppData();
    private static String productsUrl = "http://media.example/pictures/get_all_products.php";
    /**
     * Static, so one list is shared by every instance of this fragment; onCreateView replaces it
     * with a new list, and filterProductsByUid clears and refills whatever list it points to at
     * the time.
     */
    public static ArrayList<HashMap<String, String>> products;
    /**
     * Prefix joined directly to each product's "name" value to form the image URL, so a name of
     * x.jpg yields imageBaseUrl followed by x.jpg with no separator added.
     */
    public static String imageBaseUrl = "http://media.example/pictures/image/";
    /**
     * Set to 0, 1 or 2 by the three tabs; filterProductsByUid does not read it, so every tab
     * reruns the same filter.
     */
    int tabIndex = 0;
    JSONArray jsonProducts = null;
    /**
     * Built on each view creation and passed for every grid thumbnail; the click-button image is
     * loaded without it.
     */
    DisplayImageOptions displayOptions;
    /**
     * Index into products of the picture last shown in the single image view; it starts at 0 and
     * changes only through the modulo step in onClick.
     */
    int imageIndex = 0;
    ImageView image;
    Button clickButton;
    /**
     * Fallback ad built in the unlock dialog when the shared InterstitialHolder ad is missing or
     * not yet loaded; each such OK press replaces it.
     */
    InterstitialAd interstitialAd;
    ImageLoader imageLoader;
    /**
     * Kept in a field so tab clicks and the unlock dialog can call notifyDataSetChanged on it.
     */
    ProductAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.all_products, container, false);

        imageLoader = ImageLoader.getInstance();
        // Initialises the ImageLoader singleton with a default configuration built from the
        // activity; ProductAdapter later calls ImageLoader.getInstance() and depends on this
        // having run.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // Each view creation starts from an empty list; AppState.filteredProducts and the adapter
        // built below both refer to this one object.
        products = new ArrayList<>();
        AppState.filteredProducts = products;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same drawable stands in while loading, for an empty URI and after a failed load, so
        // a cell has a picture before and without a successful download.
        builder.showImageForEmptyUri(R.drawable.image1);
        builder.showImageOnFail(R.drawable.image1);
        builder.showImageOnLoading(R.drawable.image1);
        // Loaded thumbnails are cached in memory and on disk, so scrolling back or reopening the
        // grid can skip the network.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha; a 500 by
        // 500 thumbnail takes 500,000 bytes instead of 1,000,000.
        displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Stores the screen size in pixels in AppState; nothing in this class reads it back.
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = (GridView) v.findViewById(R.id.gridview);
        bottomAdLayout = (FrameLayout) v.findViewById(R.id.Bottom_add);
        englishTab = (TextView) v.findViewById(R.id.english);
        hindiTab = (TextView) v.findViewById(R.id.hindi);
        gujaratiTab = (TextView) v.findViewById(R.id.gujrati);
        // This fragment is the click listener for the three tabs and the button; onClick tells
        // them apart by view identity.
        englishTab.setOnClickListener(this);
        gujaratiTab.setOnClickListener(this);
        hindiTab.setOnClickListener(this);
        image = (ImageView) v.findViewById(R.id.image);
        clickButton = (Button) v.findViewById(R.id.click);
        clickButton.setOnClickListener(this);
        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True for any active network, not only Wi-Fi; a null result from getActiveNetworkInfo is
        // the only case treated as offline.
        boolean isWifiConn = networkInfo != null;

        // Without a network, the adapter is attached to the still empty list, which a tab fills.
        if (isWifiConn) {

            // Fills products from ScrollableTabsActivity.productList, which must already be loaded
            // by then; an empty source list leaves the grid empty.
            filterProductsByUid();

        } else {
            // Offline, the user only gets this dismiss-only dialog; no retry or later network
            // check is made here.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    getActivity());

            // Setting Dialog Message
            alertDialog.setMessage("Check Internet Connection...");

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.create().show();

        }
        // The application context is used only to get a LayoutInflater; the list passed is
        // AppState.filteredProducts, the same object as products, so later refills of products
        // reach the adapter.
        adapter = new ProductAdapter(getActivity()
                .getApplicationContext(), AppState.filteredProducts);
        gridView.setAdapter(adapter);

        return v;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    // Keeps only the products whose "uid" is 8
    private static void filterProductsByUid() {
        // Clears first so repeated calls, one per tab click, do not pile up duplicate entries.
        products.clear();
        int i = 0;
        // Walks productList in order, so kept entries keep their source order; uids "8", "3", "8"
        // leave products holding the first and third maps, as the same map objects rather than
        // copies.
        while (i < ScrollableTabsActivity.productList.size()) {
            // A missing or non-numeric uid makes Integer.parseInt throw NumberFormatException,
            // which nothing here catches.
            int uid = Integer
                    .parseInt(ScrollableTabsActivity.productList.get(i).get("uid"));
            if (uid == 8) {
                products.add(ScrollableTabsActivity.productList
                        .get(i));
            }
            i++;
        }
    }

    /**
     * Holds the three child views of a list_item row in the row's tag, so a recycled row skips
     * findViewById.
     */
    public final class ViewHolder {
        ImageView thumbnail;
        ProgressBar progressBar;
        ImageView lockOverlay;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);


    }

    /**
     * Dispatches on which view was clicked by reference comparison; with an empty products list a
     * button press matches no branch and does nothing.
     */
    @Override
    public final void onClick(View v) {

        // imageIndex is incremented before use, so index 0 is skipped until it goes round after
        // the last entry of the filtered products.
        if (v == clickButton && !products.isEmpty()){
            // With 4 products, presses move imageIndex 1, 2, 3, 0; if a tab refill shrinks the
            // list to 2 while imageIndex is 3, the next press gives 4 % 2 = 0, so it stays in
            // range.
            imageIndex = (imageIndex + 1) % products.size();
            // Loads into the single ImageView without displayOptions, so the grid's placeholders
            // and cache flags are not passed for this call.
            imageLoader.displayImage(imageBaseUrl
                    + products.get(imageIndex).get("name").toString(), image);

        } else if (v == englishTab) {

            // Each tab records its index, refills products in place and tells the adapter to
            // redraw from the refilled list.
            tabIndex = 0;
            filterProductsByUid();
            adapter.notifyDataSetChanged();
        } else if (v == hindiTab) {
            tabIndex = 1;
            filterProductsByUid();
            adapter.notifyDataSetChanged();

        } else if (v == gujaratiTab) {
            tabIndex = 2;
            filterProductsByUid();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapts the shared product list to the grid; it keeps the caller's list reference, so changes
     * to that list show once notifyDataSetChanged is called.
     */
    public final class ProductAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> items;
        private Context context;

        /**
         * The context is used only to look up the LayoutInflater service.
         */
        public ProductAdapter(Context context,
                              ArrayList<HashMap<String, String>> list) {
            this.context = context;
            this.items = list;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Count comes straight from the live list, so it follows each refill once the adapter is
         * notified.
         */
        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The position doubles as the id, so an id names a different product after a refill that
         * reorders or shrinks the list.
         */
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell: reuses or inflates the row, sets its lock look, starts the thumbnail
         * load and attaches a click handler that keeps this position.
         */
        public final View getView(final int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // A null view means the grid has no row to recycle, so a new one is inflated and its
            // holder built; otherwise the holder stored in the tag is reused.
            if (view == null) {
                holder = new ViewHolder();
                // Inflated with a null parent; the GridView adds the row itself.
                view = inflater.inflate(
                        R.layout.list_item, null);
                holder.thumbnail = (ImageView) view
                        .findViewById(R.id.image);
                holder.progressBar = (ProgressBar) view
                        .findViewById(R.id.loading);
                holder.lockOverlay = (ImageView) view
                        .findViewById(R.id.image1);
                // Storing the holder in the tag is what lets the else branch recover it when this
                // row comes back for reuse.
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();

            }

            // Until everything is unlocked, items from position 30 on are shown as locked
            if (!(PhotoEditorApplication.isUnlocked())) {
                // Position 29 draws at full alpha with the overlay gone; position 30 draws at
                // alpha 0.1 with the overlay visible.
                if (position < 30) {
                    holder.thumbnail.setAlpha(1f);
                    holder.lockOverlay.setVisibility(View.GONE);

                } else {
                    holder.thumbnail.setAlpha(0.1f);
                    holder.lockOverlay.setVisibility(View.VISIBLE);
                }
            } else {
                // Every branch sets both alpha and overlay because rows are recycled: a row last
                // bound to position 35 and reused for position 2 would otherwise stay dimmed.
                holder.thumbnail.setAlpha(1f);
                holder.lockOverlay.setVisibility(View.GONE);
            }

            // Final copy of the holder, captured by the loading listener below.
            final ViewHolder viewHolder = holder;

            // The URL is imageBaseUrl plus this item's "name"; with displayOptions the placeholder
            // shows until the load ends.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            imageBaseUrl
                                    + items.get(position).get("name")
                                    .toString(),

                            holder.thumbnail, displayOptions,
                            new SimpleImageLoadingListener() {

                                // Spinner handling: the start callback shows it and the cancel,
                                // complete and fail callbacks hide it, so it is visible only while
                                // a load runs.
                                @Override
                                public void onLoadingCancelled(String imageUri,
                                              View view) {
                                    super.onLoadingCancelled(imageUri, view);
                                    viewHolder.progressBar
                                            .setVisibility(ProgressBar.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    viewHolder.progressBar
                                            .setVisibility(ProgressBar.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                              View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    viewHolder.progressBar
                                            .setVisibility(ProgressBar.GONE);
                                }

                                @Override
                                public void onLoadingStarted(String imageUri,
                                              View view) {
                                    super.onLoadingStarted(imageUri, view);
                                    viewHolder.progressBar
                                            .setVisibility(ProgressBar.VISIBLE);
                                }
                            });

            // A new listener replaces the old one each time the row is bound, so a recycled row
            // opens its current position.
            holder.thumbnail
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The lock is checked at tap time, so rows bound before an unlock open
                            // as soon as it happens.
                            if (!(PhotoEditorApplication.isUnlocked())) {
                                if (position < 30) {
                                    // The row's position becomes the "Key" string extra, so
                                    // position 7 gives "7"; it is the position in this fragment's
                                    // filtered list.
                                    String key = "" + position;
                                    Intent intent = new Intent(getActivity(),
                                            ShowImage.class);
                                    intent.putExtra("Key", key);
                                    intent.putExtra("Index", "8");
                                    startActivity(intent);
                                    // Starts ShowImage with no enter animation and righttoleft as
                                    // the exit animation of this screen.
                                    getActivity().overridePendingTransition(0, R.anim.righttoleft);
                                } else {
                                    // The first setPositiveButton and setNegativeButton calls pass
                                    // null listeners; the later calls with the same labels replace
                                    // them, so only the later listeners run.
                                    new android.app.AlertDialog.Builder(
                                            getActivity())
                                            .setIcon(R.drawable.icons)
                                            .setTitle("Unlock")
                                            .setMessage(
                                                    "Do you want to Unlcok All Images?")
                                            .setPositiveButton("OK", null)
                                            .setNegativeButton("Cancel", null)
                                            .setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {

                                                            // Logs a fixed string when OK is pressed.
                                                            Logger.log("1111111");

                                                            // Prefers the shared ad held by InterstitialHolder;
                                                            // it is shown at once only when already loaded.
                                                            if (InterstitialHolder.interstitialAd != null) {

                                                                if (InterstitialHolder.interstitialAd
                                                                        .isLoaded()) {
                                                                    InterstitialHolder.interstitialAd
                                                                            .show();
                                                                } else {
                                                                    // Otherwise a fresh ad is built into this fragment's
                                                                    // field, given the unit id from R.string.inter_ad
                                                                    // and requested.
                                                                    interstitialAd = new InterstitialAd(
                                                                            getActivity());
                                                                    interstitialAd
                                                                            .setAdUnitId(getResources()
                                                                                    .getString(
                                                                                            R.string.inter_ad));
                                                                    // loadAd only starts the request; the listener set
                                                                    // below shows the ad once it arrives.
                                                                    interstitialAd
                                                                            .loadAd(new AdRequest.Builder()
                                                                                    .build());
                                                                    // The listener reads the interstitialAd field when
                                                                    // it fires, so it shows whichever ad the field holds
                                                                    // at that moment.
                                                                    interstitialAd
                                                                            .setAdListener(new AdLoadListener(getActivity()) {
                                                                                @Override
                                                                                public void onAdLoaded() {
                                                                                    super.onAdLoaded();
                                                                                    interstitialAd
                                                                                            .show();
                                                                                }

                                                                                @Override
                                                                                public void onAdFailedToLoad(
                                                                                        int i) {
                                                                                    // A failed load only passes through to the parent
                                                                                    // listener; no ad is shown and no retry is made.
                                                                                    super.onAdFailedToLoad(i);
                                                                                }

                                                                                @Override
                                                                                public void onAdClosed() {
                                                                                    super.onAdClosed();
                                                                                }
                                                                            });
                                                                }
                                                            } else {
                                                                // With no shared ad at all, the same fallback
                                                                // load-then-show path runs.
                                                                interstitialAd = new InterstitialAd(
                                                                        getActivity());
                                                                interstitialAd
                                                                        .setAdUnitId(getResources()
                                                                                .getString(
                                                                                        R.string.inter_ad));
                                                                interstitialAd
                                                                        .loadAd(new AdRequest.Builder()
                                                                                .build());
                                                                interstitialAd
                                                                        .setAdListener(new AdLoadListener(getActivity()) {
                                                                            @Override
                                                                            public void onAdLoaded() {
                                                                                super.onAdLoaded();
                                                                                interstitialAd
                                                                                        .show();
                                                                            }

                                                                            @Override
                                                                            public void onAdFailedToLoad(
                                                                                    int i) {
                                                                                super.onAdFailedToLoad(i);
                                                                            }

                                                                            @Override
                                                                            public void onAdClosed() {
                                                                                super.onAdClosed();
                                                                            }
                                                                        });
                                                            }

                                                            // Runs right after the ad step starts, whether or
                                                            // not an ad is shown or even loads, so the unlock
                                                            // does not wait on the ad.
                                                            PhotoEditorApplication
                                                                    .unlockAll();
                                                            // Redraws the grid so every row is bound again with
                                                            // the unlocked look.
                                                            adapter.notifyDataSetChanged();

                                                        }
                                                    })
                                            .setNegativeButton(
                                                    "Cancel",
                                                    new DialogInterface.OnClickListener() {

                                                        // Cancel only lets the dialog close, leaving the
                                                        // lock in place.
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                        }
                                                    }).show();
                                }
                            } else {
                                // Once unlocked, every row opens ShowImage the same way an open
                                // row does above.
                                String key = "" + position;
                                Intent intent = new Intent(getActivity(),
                                        ShowImage.class);
                                intent.putExtra("Key", key);
                                intent.putExtra("Index", "8");
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, R.anim.righttoleft);
                            }

                        }
                    });

            return view;
        }

    }
}
