/*
 * Runs a tabbed picture browser with two banner images and a full-screen promotion overlay. On
 * create it fills the banners and the overlay from lists held by Activity_Home. If a network is
 * active, it fetches a JSON product list with Volley and parses each entry into a pid, name and
 * uid map in the static productList. It then shuffles that list, binds it to a grid and builds ten
 * tabs on the ViewPager. The overlay's image load sets interImageLoaded, which the response
 * handler reads to reveal that image, and closing the overlay or returning with
 * ShowImage.adPending set leads to an interstitial ad.
 */
package com.obroria.goodmorningimage;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.obroria.goodmorningimage.commonclasses.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollableTabsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Endpoint whose JSON reply carries an integer "success" and a "products" array of objects
     * with pid, name and uid strings.
     */
    private static String productsUrl = "http://images.example/pictures/get_all_products.php";
    /**
     * Prefix for grid images: ProductAdapter appends each product's "name" to it, unlike the
     * banners and overlay, which use Activity_Home.imageBaseUrl.
     */
    public static String imageBaseUrl = "http://images.example/pictures/image/";
    AppData productParser = new AppData();
    JSONArray productsArray = null;
    /**
     * Static, so other classes can read the parsed products; onCreate replaces it with an empty
     * list before any request, so readers see no entries until a response has been parsed.
     */
    public static ArrayList<HashMap<String, String>> productList;
    ProductAdapter gridAdapter;
    GridView gridView;
    /**
     * Holds the ad created by showInterstitialAd when the shared InterstitialHolder ad is not
     * ready; each such call replaces it with a new instance.
     */
    public static InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    FrameLayout interAdFrame;
    ImageView interImage;
    /**
     * Assigned in every onCreate; its callback handles code 1 with no action and returns false for
     * all messages.
     */
    public static Handler handler;
    public static boolean interAdShown = false;
    ImageView bottomBanner;
    ImageView topBanner;
    TabLayout tabLayout;
    ViewPager viewPager;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        interAdFrame = (FrameLayout) findViewById(R.id.interAdFrame);
        interImage = (ImageView) findViewById(R.id.Interimage);
        // A fresh list per create keeps products parsed by an earlier instance out of this grid.
        productList = new ArrayList<HashMap<String, String>>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        gridView = (GridView) findViewById(R.id.gridview);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        bottomBanner = (ImageView) findViewById(R.id.bannr3);
        topBanner = (ImageView) findViewById(R.id.bannr1);
        // Must run after interAdFrame and interImage are looked up above, since it sets their
        // visibility, image and click listener.
        setupInterAdFrame();

        // The top banner uses bannerAds entry 0 and the bottom banner entry 1; the bottom one is
        // only loaded when at least two entries exist, so with one entry only the top image is
        // requested.
        if (Activity_Home.bannerAds != null && Activity_Home.bannerAds.size() > 0) {
            ImageLoader
                    .getInstance()
                    .displayImage(Activity_Home.imageBaseUrl + Activity_Home.bannerAds.get(0).get("name").toString(), topBanner, Activity_Home.displayOptions, new SimpleImageLoadingListener() {
                        // Each banner is hidden when loading starts and becomes visible only on a
                        // completed load, so a cancelled or failed load leaves it hidden.
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            topBanner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            topBanner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            topBanner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            topBanner.setVisibility(View.GONE);
                        }
                    });
            if (Activity_Home.bannerAds != null && Activity_Home.bannerAds.size() > 1) {
                ImageLoader
                        .getInstance()
                        .displayImage(Activity_Home.imageBaseUrl + Activity_Home.bannerAds.get(1).get("name").toString(), bottomBanner, Activity_Home.displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                super.onLoadingCancelled(imageUri, view);
                                bottomBanner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                bottomBanner.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                bottomBanner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                                bottomBanner.setVisibility(View.GONE);
                            }
                        });
            }
        }

        // The listeners are attached even when no banner was loaded; each re-checks bannerAds at
        // click time, so a click with too few entries does nothing.
        bottomBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Home.bannerAds != null && Activity_Home.bannerAds.size() > 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerAds.get(1).get("url").toString()));
                    startActivity(intent);
                }

            }
        });
        topBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Home.bannerAds != null && Activity_Home.bannerAds.size() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerAds.get(0).get("url").toString()));
                    startActivity(intent);
                }
            }
        });

        // Without an active network no request is made, so the grid and the pager stay without
        // adapters and no tabs appear.
        if (isNetworkAvailable()) {
            StringRequest productRequest = new StringRequest(productsUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                        // A reply without an integer "success" throws here and goes to the outer
                        // catch, which skips the progress dismissal and the whole view setup
                        // below.
                        int success = json.getInt("success");

                        // A malformed product entry ends the loop through this inner catch, but
                        // earlier entries stay in productList and the views are still built; for
                        // example, if the third entry lacks "uid", the first two are shown.
                        try {

                            if (success == 1) {
                                // Any "success" value other than 1 leaves productList empty, yet
                                // the grid and tabs are still created below.
                                productsArray = json.getJSONArray("products");

                                // looping through All Products
                                for (int i = 0; i < productsArray.length(); i++) {
                                    JSONObject jsonObject = productsArray.getJSONObject(i);

                                    String pid = jsonObject.getString("pid");
                                    String name = jsonObject.getString("name");
                                    String uid = jsonObject.getString("uid");


                                    HashMap<String, String> productMap = new HashMap<String, String>();

                                    productMap.put("pid", pid);
                                    productMap.put("name", name);
                                    productMap.put("uid", uid);

                                    productList.add(productMap);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PhotoEditorApplication.dismissProgress(progressDialog);
                        // Volley delivers this callback on the main thread after onCreate returns,
                        // so the count read here already includes this create's increment.
                        if (PhotoEditorApplication.getLaunchCount() > 1) {

                            PhotoEditorApplication.onRepeatLaunch();

                        }
                        // Builds all list-dependent views in one step once parsing has finished,
                        // so the adapter is never given a half-filled list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //change views here
                                if (interImageLoaded) {
                                    interImage.setVisibility(View.VISIBLE);
                                }
                                // Shuffling in place changes productList itself, so the grid order
                                // and any other reader of the static list see a new order on each
                                // successful fetch.
                                java.util.Collections.shuffle(productList);
                                gridAdapter = new ProductAdapter(ScrollableTabsActivity.this, productList);
                                gridView.setAdapter(gridAdapter);
                                // Tabs take their positions in the order added, from 0 to 9, and
                                // the second argument becomes each tab's title through
                                // getPageTitle.
                                ScrollableTabsActivity.TabPagerAdapter adapter = new ScrollableTabsActivity.TabPagerAdapter(getSupportFragmentManager());
                                adapter.addFragment(new FeaturedProductsFragment(), "quotes");
                                adapter.addFragment(new ImagesFragment(), "images");
                                adapter.addFragment(new WallpaperFragment(), "wallpaper");
                                adapter.addFragment(new CategoryProductsFragment(), "kissing");
                                adapter.addFragment(new LoveFragment(), "love");
                                adapter.addFragment(new MessageFragment(), "message");
                                adapter.addFragment(new SedFragment(), "sed");
                                adapter.addFragment(new ProductGridFragment(), "status");
                                adapter.addFragment(new ProductsFragmentUid9(), "couple");
                                adapter.addFragment(new ProductsFragmentUid10(), "sweet");
                                viewPager.setAdapter(adapter);
                                tabLayout.setupWithViewPager(viewPager);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }

            });
            // A new request queue is created on each call rather than being reused.
            Volley.newRequestQueue(this).add(productRequest);

        }
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        break;
                }
                return false;
            }

        });
        // Runs on every create whether or not a network is available, counting launches for the
        // check in the response handler.
        PhotoEditorApplication.setLaunchCount(PhotoEditorApplication.getLaunchCount() + 1);

    }

    /**
     * Shows the shared InterstitialHolder ad when it has loaded; otherwise, whether that ad is
     * merely not ready or absent, it loads a new ad into the static field and shows it from
     * onAdLoaded. Only the not-ready case also shows a toast.
     */
    private void showInterstitialAd() {
        Logger.log("1111111");
        if (InterstitialHolder.interstitialAd != null) {
            if (InterstitialHolder.interstitialAd.isLoaded()) {
                InterstitialHolder.interstitialAd.show();
            } else {
                Toast.makeText(getApplicationContext(), "Loading ads.....", Toast.LENGTH_SHORT).show();
                interstitialAd = new InterstitialAd(ScrollableTabsActivity.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Showing from onAdLoaded means the ad appears as soon as it arrives, even if the
                // user has moved on; a failed load shows nothing.
                interstitialAd.setAdListener(new AdLoadListener(ScrollableTabsActivity.this) {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            }
        } else {
            interstitialAd = new InterstitialAd(ScrollableTabsActivity.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdLoadListener(ScrollableTabsActivity.this) {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    /**
     * Fills the overlay only when a network is active and Activity_Home.featuredAds has entries;
     * otherwise the frame keeps its layout visibility and gets no click listener.
     */
    private void setupInterAdFrame() {
        if (isNetworkAvailable() && Activity_Home.featuredAds != null && Activity_Home.featuredAds.size() > 0) {
            interAdFrame.setVisibility(View.VISIBLE);

            String url;
            int selectedIndex = 0;

            // Pick the first featured app that is not installed yet, else the first one
            for (int i = 0; i < Activity_Home.featuredAds.size(); i++) {
                url = Activity_Home.featuredAds.get(i).get("url");

                // Activity_Home.packageOf derives the package name checked below from the entry's
                // "url".
                String url2 = Activity_Home.packageOf(url);
                Log.e(">>>...logger = ", ">>>url2 = " + url2 + " url =  " + url);
                if (!isPackageInstalled(url2)) {
                    selectedIndex = i;
                    break;
                }
            }

            if (Activity_Home.featuredAds.size() > 0) {
                ImageView imageView = interImage;
                String imageName = Activity_Home.featuredAds.get(selectedIndex).get("name");

                try {

                    ImageLoader.getInstance().displayImage(Activity_Home.imageBaseUrl + imageName, imageView, Activity_Home.displayOptions, new
                            SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    super.onLoadingCancelled(imageUri, view);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // Sets only the flag; the image is made visible later by the
                                    // product response handler.
                                    interImageLoaded = true;
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    super.onLoadingStarted(imageUri, view);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Copied into a final local so the click listener can read the chosen index.
            final int finalSelectedIndex = selectedIndex;
            interAdFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenating with an empty string makes the value a String for Uri.parse.
                    String url = Activity_Home.featuredAds.get(finalSelectedIndex).get("url") + "";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened screen off the back stack, and MULTIPLE_TASK
                    // together with the task flags lets it open in a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // The overlay is hidden after a click, so it opens its link at most once per
                    // display.
                    interAdFrame.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * While the overlay is visible, Back only hides it; the next Back press then leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (interAdFrame.getVisibility() == View.VISIBLE) {
            interAdFrame.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The public void (View) signature is the form an XML onClick attribute needs; hiding the
     * overlay is followed by an interstitial ad.
     */
    public void closeinterad(View view) {
        interAdFrame.setVisibility(View.GONE);
        showInterstitialAd();
    }

    /**
     * Any package the package manager cannot resolve counts as not installed, since
     * NameNotFoundException maps to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Adapter showing the product images in the grid view
    public final class ProductAdapter extends BaseAdapter {
        /**
         * Held only so the inflater can be obtained in the constructor.
         */
        private Context context;
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        LayoutInflater inflater;

        /**
         * Stores the caller's list itself rather than a copy, so the shuffled productList is what
         * the grid shows.
         */
        public ProductAdapter(Context context,
                              ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            this.items = arrayList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Grows with the list it wraps; the grid learns of changes only when it queries again
            // or is notified.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow the current shuffled order, not any
            // product field.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.list_item, null);

                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.image);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every call starts a load for the row's current position, so a recycled row is
            // reloaded with the new item's image.
            ImageLoader.getInstance().displayImage(imageBaseUrl + items.get(position).get("name").toString(), viewHolder.image,
                    Activity_Home.displayOptions, new SimpleImageLoadingListener() {

                        // The spinner shows while loading and hides on completion, failure or
                        // cancellation, so it never stays visible after a load ends.
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            viewHolder.progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                      FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    });

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }
    }

    /**
     * Caches the image and spinner views of one inflated grid row, stored as that row's tag.
     */
    public final class ViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFragment, so index i of each
     * belongs to the same tab.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Must be called before the adapter is set on the pager, because getCount reads the list
         * size when the pager asks for pages.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager reads these titles to label the tabs.
            return titles.get(position);
        }

    }

    /**
     * Written by the overlay image listener and read once in the product response handler.
     */
    boolean interImageLoaded = false;

    /**
     * The pending flag is cleared before the ad is requested, so one pending request leads to one
     * showInterstitialAd call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ShowImage.adPending) {
            ShowImage.adPending = false;
            showInterstitialAd();

        }

    }

    /**
     * Treats any active network as available without checking that it is connected; when the
     * manager reports no active network, the fetch and the overlay setup are skipped.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
