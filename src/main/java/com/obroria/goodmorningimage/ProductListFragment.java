/*
 * Shows a grid of pictures drawn from ScrollableTabsActivity.productList, narrowed by uid into the
 * static products list, and loads each picture by URL through Universal Image Loader. onCreateView
 * prepares the loader and display options, checks for an active network, fills products and gives
 * that list, also published as AppState.filteredProducts, to ProductAdapter; tab clicks refill it
 * and notify the adapter. Taps open ShowImage with "Index" set to "0" and the row position as
 * "Key", except that locked rows offer to unlock everything behind an interstitial ad. A button
 * cycles one ImageView through the filtered pictures.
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

public class ProductListFragment extends Fragment implements
        View.OnClickListener {

    GridView gridView;
    FrameLayout bottomAdLayout;
    TextView englishTab, hindiTab, gujaratiTab;
    AppData dataHolder = new AppData();
    private static String productsUrl = "http://media.example/pictures/get_all_products.php";
    /**
     * Static, so every instance of this fragment shares one list; each onCreateView swaps in a new
     * one, and filterProductsByUid always works on the list the field points to at call time.
     */
    public static ArrayList<HashMap<String, String>> products;
    /**
     * Each product's "name" is appended to this prefix as is, so a name of y.png gives
     * imageBaseUrl directly followed by y.png.
     */
    public static String imageBaseUrl = "http://media.example/pictures/image/";
    /**
     * The tabs set it to 0, 1 or 2, but filterProductsByUid ignores it, so all three tabs produce
     * the same list.
     */
    int tabIndex = 0;
    JSONArray jsonProducts = null;
    /**
     * Options for grid thumbnails only; the click-button image is loaded without them.
     */
    DisplayImageOptions displayOptions;
    /**
     * Position in products of the picture in the single image view; only the modulo step in
     * onClick changes it after its start value of 0.
     */
    int imageIndex = 0;
    ImageView image;
    Button clickButton;
    /**
     * Static, so the fallback ad is shared by every instance of this fragment, and each fallback
     * load in the dialog overwrites it.
     */
    public static InterstitialAd interstitialAd;
    ImageLoader imageLoader;
    /**
     * Kept so tab clicks and the unlock dialog can notify the grid after changing products or the
     * lock state.
     */
    ProductAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View v = inflater.inflate(R.layout.all_products, container, false);

        imageLoader = ImageLoader.getInstance();
        // Sets up the ImageLoader singleton from the activity; the adapter's
        // ImageLoader.getInstance() calls rely on this.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // The list is replaced, not cleared, on each view creation. The adapter created below
        // holds this new instance, so later filtering must clear and refill that same list in
        // place for notifyDataSetChanged to show it.
        products = new ArrayList<HashMap<String, String>>();
        // AppState.filteredProducts is pointed at the same list object, so AppState sees every
        // refill too.
        AppState.filteredProducts = products;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // One drawable covers loading, an empty URI and a failed load, so a cell shows a picture
        // before or without a successful download.
        builder.showImageForEmptyUri(R.drawable.image1);
        builder.showImageOnFail(R.drawable.image1);
        builder.showImageOnLoading(R.drawable.image1);
        // Thumbnails are kept in memory and on disk, so revisited cells can be served without the
        // network.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // RGB_565 uses 2 bytes per pixel with no alpha instead of 4; a 1080 by 1080 bitmap needs
        // 2,332,800 bytes rather than 4,665,600.
        displayOptions =

                builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Saves the screen size in pixels in AppState; this class does not read it again.
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = (GridView) v.findViewById(R.id.gridview);
        bottomAdLayout = (FrameLayout) v.findViewById(R.id.Bottom_add);
        englishTab = (TextView) v.findViewById(R.id.english);
        hindiTab = (TextView) v.findViewById(R.id.hindi);
        gujaratiTab = (TextView) v.findViewById(R.id.gujrati);
        // The fragment itself handles clicks on the three tabs and the button, and onClick tells
        // them apart by reference.
        englishTab.setOnClickListener(this);
        gujaratiTab.setOnClickListener(this);
        hindiTab.setOnClickListener(this);
        image=(ImageView)v.findViewById(R.id.image) ;
        clickButton=(Button)v.findViewById(R.id.click) ;
        clickButton.setOnClickListener(this);
        ConnectivityManager connMgr = (ConnectivityManager) getActivity()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Any active network counts, not just Wi-Fi; only a null from getActiveNetworkInfo is
        // treated as offline.
        boolean isWifiConn = networkInfo != null;

        // Without a network, the adapter is attached to the still empty list, which a tab fills.
        if (isWifiConn == true) {

            // Requires ScrollableTabsActivity.productList to be filled already; if it is empty,
            // the grid shows nothing.
            filterProductsByUid();

        } else {
            // Offline, a dialog with an Ok button that only dismisses it is shown; no retry or
            // later network check follows.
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
        // The application context serves only to fetch a LayoutInflater; AppState.filteredProducts
        // is the same object as products here.
        adapter = new ProductAdapter(getActivity()
                .getApplicationContext(), AppState.filteredProducts);
        gridView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Keeps only the products whose "uid" is 0
    private static void filterProductsByUid() {
        // Clearing first keeps repeated calls, one per tab click, from adding the same entries
        // twice.
        products.clear();
        int i = 0;
        // Walks productList in order, so kept entries keep their order; uids "0", "5", "0" leave
        // the first and third maps in products, as the same map objects rather than copies.
        while (i < ScrollableTabsActivity.productList.size()) {
            // A missing or non-numeric uid makes Integer.parseInt throw NumberFormatException, and
            // nothing here catches it.
            int uid = Integer
                    .parseInt(ScrollableTabsActivity.productList.get(i).get("uid"));
            if (uid == 0) {
                products.add(ScrollableTabsActivity.productList
                        .get(i));
            }
            i++;
        }
    }

    /**
     * Keeps a row's three child views in its tag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        ImageView thumbnail;
        ProgressBar progressBar;
        ImageView lockOverlay;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);


    }

    /**
     * Chooses the branch by comparing the clicked view with each stored view; a button press with
     * an empty products list matches nothing and does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v == clickButton && !products.isEmpty()){
            // imageIndex is raised before the lookup, so the first press shows entry 1, not 0;
            // with 3 products presses give 1, 2, 0, 1, and if a refill shrinks the list the modulo
            // maps it back into range.
            imageIndex = (imageIndex + 1) % products.size();
            // Loads into the single ImageView without displayOptions, so the grid's placeholders
            // and caching flags are not passed here.
            imageLoader.displayImage(imageBaseUrl
                    + products.get(imageIndex).get("name").toString(), image);

        } else if (v == englishTab) {

            // Each tab stores its index, refills products in place and notifies the adapter to
            // redraw.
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
     * Binds the shared product list to the grid; it holds the caller's list object, so refills
     * appear after notifyDataSetChanged.
     */
    public final class ProductAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> items;
        private Context context;

        /**
         * The context is kept, and the constructor uses it only to get the LayoutInflater service.
         */
        public ProductAdapter(Context context,
                              ArrayList<HashMap<String, String>> list) {
            this.context = context;
            this.items = list;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reads the size of the live list, so it tracks refills once the adapter is notified.
         */
        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Uses the position as the id, so after a refill the same id can name a different product.
         */
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell: reuses or inflates the row, applies the lock look, starts the thumbnail
         * load and attaches a tap handler tied to this position.
         */
        public final View getView(final int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // A null view means no recycled row is offered, so one is inflated and its holder
            // built; otherwise the tag holds the holder to reuse.
            if (view == null) {
                holder = new ViewHolder();
                // Inflated without a parent; the GridView attaches the row itself.
                view = inflater.inflate(
                        R.layout.list_item, null);
                holder.thumbnail = (ImageView) view
                        .findViewById(R.id.image);
                holder.progressBar = (ProgressBar) view
                        .findViewById(R.id.loading);
                holder.lockOverlay = (ImageView) view
                        .findViewById(R.id.image1);
                // The holder stored here is what the else branch reads back when the row is
                // recycled.
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();

            }

            // Until everything is unlocked, items from position 30 on are shown as locked
            try {
                // Any exception while setting alpha or visibility is caught and its stack trace
                // printed, so binding goes on to the image load below; position 30 is the first
                // drawn at alpha 0.1 with the overlay shown.
                if (PhotoEditorApplication.isUnlocked() == false) {
                    if (position < 30) {
                        holder.thumbnail.setAlpha(1f);
                        holder.lockOverlay.setVisibility(View.GONE);

                    } else {
                        holder.thumbnail.setAlpha(0.1f);
                        holder.lockOverlay.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Both alpha and overlay are set in every branch because rows are recycled; a
                    // row that last showed position 40 and is reused for position 3 would
                    // otherwise keep its dimmed look.
                    holder.thumbnail.setAlpha(1f);
                    holder.lockOverlay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Final copy of the holder for the loading listener to capture.
            final ViewHolder viewHolder = holder;

            // The URL is imageBaseUrl plus this item's "name", loaded with displayOptions so the
            // placeholder shows until the load ends.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            imageBaseUrl
                                    + items.get(position).get("name")
                                    .toString(),

                            holder.thumbnail, displayOptions,
                            new SimpleImageLoadingListener() {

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

                                // This callback shows the spinner. The three other overrides
                                // above hide it, so the spinner stays visible only while a load is
                                // in progress.
                                @Override
                                public void onLoadingStarted(String imageUri,
                                              View view) {
                                    super.onLoadingStarted(imageUri, view);
                                    viewHolder.progressBar
                                            .setVisibility(ProgressBar.VISIBLE);
                                }
                            });

            ((ImageView) holder.thumbnail)
                    .setOnClickListener(new View.OnClickListener() {
                        // Checks the lock when tapped, not when bound, so rows drawn before an
                        // unlock open as soon as it happens.
                        public void onClick(View v) {
                            if (PhotoEditorApplication.isUnlocked() == false) {
                                if (position < 30) {
                                    // The position in the filtered list is sent as the "Key"
                                    // string, so position 12 gives "12".
                                    String key = "" + position;
                                    Intent intent = new Intent(getActivity(),
                                            ShowImage.class);
                                    intent.putExtra("Key", key);
                                    intent.putExtra("Index", "0");
                                    startActivity(intent);
                                    // Opens ShowImage with no enter animation and righttoleft as
                                    // this screen's exit animation.
                                    getActivity().overridePendingTransition(0, R.anim.righttoleft);
                                } else {
                                    // The first setPositiveButton and setNegativeButton calls use
                                    // null listeners; the later calls with the same labels replace
                                    // them, so only the later listeners take effect.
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

                                                            // Uses the InterstitialHolder ad when it exists,
                                                            // showing it at once only if it has already loaded.
                                                            if (InterstitialHolder.interstitialAd != null) {

                                                                if (InterstitialHolder.interstitialAd
                                                                        .isLoaded()) {
                                                                    InterstitialHolder.interstitialAd
                                                                            .show();
                                                                } else {
                                                                    // Otherwise a new ad is stored in the static field,
                                                                    // given the unit id from R.string.inter_ad and
                                                                    // requested.
                                                                    interstitialAd = new InterstitialAd(
                                                                            getActivity());
                                                                    interstitialAd
                                                                            .setAdUnitId(getResources()
                                                                                    .getString(
                                                                                            R.string.inter_ad));
                                                                    interstitialAd
                                                                            .loadAd(new AdRequest.Builder()
                                                                                    .build());
                                                                    // The listener reads the static field when it fires,
                                                                    // so if another instance has replaced it in the
                                                                    // meantime, that newer ad is the one shown.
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
                                                                                    // A failed load only reaches the parent listener;
                                                                                    // nothing is shown and no new request is made.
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

                                                            // Unlocks right after the ad step starts, whether or
                                                            // not an ad is ever shown, so the unlock does not
                                                            // wait for the ad.
                                                            PhotoEditorApplication
                                                                    .unlockAll();
                                                            // Rebinds every row so the dimming and overlays
                                                            // disappear.
                                                            adapter.notifyDataSetChanged();

                                                        }
                                                    })
                                            .setNegativeButton(
                                                    "Cancel",
                                                    new DialogInterface.OnClickListener() {

                                                        // Cancel only closes the dialog; the lock stays.
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {

                                                        }
                                                    }).show();
                                }
                            } else {
                                // Once unlocked, any row opens ShowImage with the same extras as
                                // an open row above.
                                String key = "" + position;
                                Intent intent = new Intent(getActivity(),
                                        ShowImage.class);
                                intent.putExtra("Key", key);
                                intent.putExtra("Index", "0");
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, R.anim.righttoleft);
                            }

                        }
                    });

            return view;
        }

    }
}
