/*
 * Shows, in a grid, the catalogue entries whose "uid" field parses to 9, and opens a tapped one in
 * ShowImage. onCreateView builds the views and points the static productList and
 * AppState.filteredProducts at one new list. It fills that list through filterProductsByUid when a
 * network is active, then binds the adapter to it; the tabs refill the list and ask the adapter to
 * redraw. The adapter loads each picture from imageBaseUrl plus the item's "name" and dims items
 * from position 30 on until PhotoEditorApplication reports everything unlocked. Tapping a dimmed
 * item offers an unlock that tries to show an interstitial ad and then unlocks all, while the
 * click button steps a preview image through the same list.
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

/**
 * Fragment Class for every specific category can create from here
 */
public final class ProductsFragmentUid9 extends Fragment implements View.OnClickListener {

    /**
     * *****************Common variables****************************.
     */
    AppData helper = new AppData();
    /**
     * Static, so every instance of this class shares it and each onCreateView replaces it;
     * filterProductsByUid, the click button and the adapter all read it. It is null until the
     * first onCreateView runs, so none of them may be used before then.
     */
    public static ArrayList<HashMap<String, String>> productList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

   //Fragment Variables



    TextView englishTab, gujaratiTab, hindiTab;
    /**
     * Set to 0, 1 or 2 by the English, Hindi and Gujarati tabs respectively.
     */
    int selectedTab = 0;
    ImageView previewImage;
    JSONArray jsonProducts = null;
    Button clickButton;
    /**
     * Index into productList of the image last put in the preview; the click handler's modulo
     * keeps it between 0 and size minus 1.
     */
    int clickCount = 0;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    InterstitialAd interstitialAd;
    private static String productsUrl = "http://images.example/romenticpicutes/get_all_products.php";
    /**
     * An item's picture address is this prefix with the item's "name" value appended directly,
     * with no separator added.
     */
    public static String imageBaseUrl = "http://images.example/romenticpicutes/image/";
    GridView gridView;
    FrameLayout bottomAdLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.all_products, container, false);

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton and the library ignores init once a
        // configuration is set, so rebuilding this view does not reconfigure it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        /**Json object for each Fragment**/
        productList = new ArrayList<>();
        // A fresh list is created here and handed to the adapter below, so the adapter, the
        // click button and filterProductsByUid always work on this same object.
        AppState.filteredProducts = productList;

        // One drawable stands in while loading, on failure and for an empty URI; memory and disk
        // caching avoid refetching when grid cells scroll back into view.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.image1);
        optionsBuilder.showImageOnFail(R.drawable.image1);
        optionsBuilder.showImageOnLoading(R.drawable.image1);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, halving bitmap
        // memory; the dimming below uses view alpha, so it is unaffected.
        displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        /**Grid View***/
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = (GridView) view.findViewById(R.id.gridview);
        bottomAdLayout = (FrameLayout) view.findViewById(R.id.Bottom_add);

        /**Initialization for views***/
        englishTab = (TextView) view.findViewById(R.id.english);

        hindiTab = (TextView) view.findViewById(R.id.hindi);

        gujaratiTab = (TextView) view.findViewById(R.id.gujrati);

        // The tabs and the click button all route to this fragment's onClick, which tells them
        // apart by comparing View references.
        englishTab.setOnClickListener(this);
        gujaratiTab.setOnClickListener(this);
        hindiTab.setOnClickListener(this);

        previewImage = (ImageView) view.findViewById(R.id.image);
        clickButton = (Button) view.findViewById(R.id.click);
        clickButton.setOnClickListener(this);

        /**Check if there is a network connection Availble**/
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null;
        // Only checks that an active network exists, not that it can reach the server; with no
        // network the grid's adapter is attached to the still empty list, which a tab fills.
        if (isConnected == true) {
            //Getting  the uid product list
            filterProductsByUid();
        } else {
            // The dialog is built from the Activity, not the application context, because a dialog
            // needs an activity window to attach to.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Check Internet Connection...");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing but close the dialog
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        //setting adapter as per uid for the listview
        adapter = new Uid9ProductAdapter(getActivity().getApplicationContext(), AppState.filteredProducts);
        // The adapter holds the list itself, not a copy, so later clear and add calls on
        // productList appear once notifyDataSetChanged is called.
        gridView.setAdapter(adapter);
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * To get the all the products belong to certain UID
     ***/
    private static void filterProductsByUid() {
        // Clearing first means repeated calls refill rather than append, so pressing a tab twice
        // gives no duplicates. The kept entries are the same map objects as in
        // ScrollableTabsActivity.productList and keep its order.
        productList.clear();
        for (int i = 0; i < ScrollableTabsActivity.productList.size(); i++) {
            // Every entry must carry a "uid" string holding an integer; a missing key or
            // non-numeric text makes parseInt throw NumberFormatException, which nothing here
            // catches. For example "9" is kept while "10" or "8" is skipped.
            int uid = Integer.parseInt((String) ScrollableTabsActivity.productList.get(i).get("uid"));
            if (uid == 9) {//9 here
                productList.add(ScrollableTabsActivity.productList.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The emptiness check matters because a modulo by a size of 0 would throw
        // ArithmeticException. If a refill shrinks the list, the modulo still brings the count
        // back into range: a count of 5 with 3 items gives (5+1)%3 = 0.
        if (v == clickButton && !productList.isEmpty()) {
            // Raised before use, so the first press loads index 1, not 0; after the last entry it
            // goes round to index 0.
            clickCount = (clickCount + 1) % productList.size();
            // Each item needs a non-null "name", since toString is called on it before it is
            // joined to imageBaseUrl.
            imageLoader.displayImage(imageBaseUrl + productList.get(clickCount).get("name").toString(), previewImage);
        }
        // This chain runs whether or not the button branch did. Each tab reruns the same uid
        // filter and redraws, so all three produce the same list.
        if (v == englishTab) {
            selectedTab = 0;
            filterProductsByUid();
            adapter.notifyDataSetChanged();

        } else if (v == hindiTab) {
            selectedTab = 1;
            filterProductsByUid();
            adapter.notifyDataSetChanged();
        } else if (v == gujaratiTab) {
            selectedTab = 2;
            filterProductsByUid();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Assigned at the end of onCreateView; the tabs and the unlock dialog call
     * notifyDataSetChanged on it, so it must exist before they fire.
     */
    Uid9ProductAdapter adapter;

    /**
     * GridView Adapter
     */
    public final class Uid9ProductAdapter extends BaseAdapter {
        /**
         * The same list object as productList, so every refill is visible here.
         */
        ArrayList<HashMap<String, String>> items;
        LayoutInflater inflater;
        private Context context;

        public Uid9ProductAdapter(Context context, ArrayList<HashMap<String, String>> data) {
            this.context = context;
            this.items = data;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The grid reads this count, so changes to the shared list take effect only after
            // notifyDataSetChanged.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Uid9ViewHolder holder;
            // A recycled cell keeps its holder in the view tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                holder = new Uid9ViewHolder();
                // With a null parent the inflater does not apply layout params from the root of
                // the item layout.
                convertView = inflater.inflate(R.layout.list_item, null);

                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);

                holder.overlayImage = (ImageView) convertView.findViewById(R.id.image1);

                convertView.setTag(holder);
            } else {
                holder = (Uid9ViewHolder) convertView.getTag();
            }


            // Items from position 30 on stay locked until everything is unlocked
            if (!PhotoEditorApplication.isUnlocked()) {
                // Both branches set alpha and overlay explicitly because a recycled cell can still
                // carry the dimmed state of a locked item it showed earlier. Position 30 gets
                // alpha 0.10 and the overlay, while position 29 gets full alpha and no overlay.
                if (position >= 30) {

                    holder.image.setAlpha(0.10f);
                    holder.overlayImage.setVisibility(View.VISIBLE);
                } else {

                    holder.image.setAlpha(1.0f);
                    holder.overlayImage.setVisibility(View.GONE);
                }
            } else {

                // Once unlocked, every position is drawn at full alpha with the overlay hidden.
                holder.image.setAlpha(1.0f);
                holder.overlayImage.setVisibility(View.GONE);
            }


            // This final copy lets the anonymous listener below reach the progress bar of this
            // cell.
            final Uid9ViewHolder finalHolder = holder;

            // The loader tracks requests per ImageView, so when a recycled cell is rebound the
            // newer request replaces the older one for that view.
            ImageLoader.getInstance().displayImage(imageBaseUrl + items.get(position).get("name").toString(), holder.image, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            // Each listener callback sets the spinner's visibility; only onLoadingStarted shows
                            // it, the other three hide it.
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            finalHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    });
            // A new listener is set on every bind and captures this bind's position, so a tap
            // always refers to the item the cell currently shows.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PhotoEditorApplication.isUnlocked()) {
                        // This uses the same boundary of 30 as the dimming above: positions 0 to
                        // 29 open directly, and 30 and up ask to unlock.
                        if (position < 30) {

                            // The position goes under "Key" as a decimal string, for example "12",
                            // and the category goes under "Index" as the string "9".
                            String key = "" + position;
                            Intent intent = new Intent(getActivity(), ShowImage.class);
                            intent.putExtra("Key", key);
                            intent.putExtra("Index", "9");//9
                            startActivity(intent);
                            // An enter animation of 0 means none; righttoleft plays as the exit
                            // animation of this screen.
                            getActivity().overridePendingTransition(0, R.anim.righttoleft);
                        } else {
                            // AlertDialog.Builder keeps only the last button set for each slot, so
                            // the OK and Cancel listeners given further down are the ones that
                            // run.
                            new AlertDialog.Builder(getActivity())
                                    .setIcon(R.drawable.icons)
                                    .setTitle("Unlock")
                                    .setMessage("Do you want to Unlcok All Images?")
                                    .setPositiveButton("OK", null)
                                    .setNegativeButton("Cancel", null)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.log("1111111");
                                            // A shared ad in InterstitialHolder is used if it is
                                            // already loaded; otherwise a fresh ad is requested
                                            // for this fragment and shown from onAdLoaded when it
                                            // arrives.
                                            if (InterstitialHolder.interstitialAd != null) {
                                                if (InterstitialHolder.interstitialAd.isLoaded()) {
                                                    InterstitialHolder.interstitialAd.show();
                                                } else {
                                                    // The fresh ad is stored in this fragment's
                                                    // interstitialAd field so the listener's onAdLoaded
                                                    // can show it.
                                                    interstitialAd = new InterstitialAd(getActivity());
                                                    interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                                                    AdRequest ad = new AdRequest.Builder().build();
                                                    interstitialAd.loadAd(ad);

                                                    interstitialAd.setAdListener(new AdLoadListener(getActivity()) {

                                                        @Override
                                                        public void onAdLoaded() {

                                                            super.onAdLoaded();
                                                            interstitialAd.show();
                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(int p1) {
                                                            // A failed load shows nothing, and the unlock below
                                                            // still happens.
                                                            super.onAdFailedToLoad(p1);
                                                        }

                                                        @Override
                                                        public void onAdClosed() {
                                                            super.onAdClosed();
                                                        }

                                                    });
                                                }
                                            } else {
                                                // No shared ad exists, so the same fresh request as
                                                // above is made.
                                                interstitialAd = new InterstitialAd(getActivity());
                                                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                                                AdRequest ad = new AdRequest.Builder().build();
                                                interstitialAd.loadAd(ad);

                                                interstitialAd.setAdListener(new AdLoadListener(getActivity()) {

                                                    @Override
                                                    public void onAdLoaded() {

                                                        super.onAdLoaded();
                                                        interstitialAd.show();
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int p1) {
                                                        super.onAdFailedToLoad(p1);
                                                    }

                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                    }

                                                });
                                            }

                                            // The unlock does not wait for the ad; it runs as soon
                                            // as the ad is shown or its load has started.
                                            PhotoEditorApplication.unlockAll();


                                            // A full redraw makes getView apply the lock check
                                            // again to every visible cell.
                                            adapter.notifyDataSetChanged();

                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                // Cancel only closes the dialog, so the item stays locked.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        }
                    } else {
                        // Once everything is unlocked, any position opens directly with the same
                        // extras as above.
                        String key = "" + position;
                        Intent intent = new Intent(getActivity(), ShowImage.class);
                        intent.putExtra("Key", key);
                        intent.putExtra("Index", "9");//9
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, R.anim.righttoleft);

                    }

                }
            });
            return convertView;
        }
    }

    /**
     * View Holder
     */
    public final class Uid9ViewHolder {
        /**
         * Cached views of one grid cell: the picture, its loading spinner and the overlay drawn
         * over locked items.
         */
        ImageView image;
        ProgressBar progressBar;
        ImageView overlayImage;
    }

}
