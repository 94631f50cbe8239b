/*
 * Screen that shows an interstitial ad when it opens, downloads a JSON product list, and then
 * builds a four-tab pager and two banner images. onCreate runs these steps in order: ad, image
 * loader, views and banner clicks, network request, message handler, open counter. The tabs and
 * banners are set up only inside the request's success listener, after the parsed entries have
 * gone into the static products list. If there is no network, or the reply is not a JSON object
 * with an integer "success", the pager stays empty.
 */
package com.obroria.goodmorningimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.obroria.goodmorningimage.commonclasses.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollableTabsActivity1 extends AppCompatActivity {

    public static boolean adDisplayed = false;
    /**
     * Both lists are static and are replaced with new empty lists on each onCreate. Each products
     * entry is a map with the keys uid, name, appname and url. items is only reset here, never
     * filled.
     */
    public static ArrayList<HashMap<String, String>> products, items;
    public static Handler handler;
    /**
     * Gets a new ad only when the shared InterstitialHolder ad is missing or not yet loaded. A
     * loaded holder ad is shown as is, and this field keeps whatever an earlier instance left in
     * it.
     */
    public static InterstitialAd interstitialAd;
    public static String imageBaseUrl = "https://media-host.example/topnewmarketing/image/";
    /**
     * The reply is expected to be a JSON object with an integer "success" and, when that is 1, an
     * array "products".
     */
    public static String productsUrl = "https://media-host.example/topnewmarketing/get_all_products.php";
    AppData helper = new AppData();
    /**
     * Built once in onCreate and used by both banner loads.
     */
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    /**
     * Holds the "products" array from the latest successful reply and is overwritten on each one.
     */
    JSONArray productsArray = null;
    android.support.design.widget.TabLayout tabLayout;
    android.support.v4.view.ViewPager viewPager;
    /**
     * banner3 shows and opens bannerAds entry 3, and banner1 shows and opens entry 2.
     */
    ImageView banner3;
    ImageView banner1;
    private Toolbar toolbar;
    GridView gridView;

    /**
     * Steps run in order: ad, image options, views and click handlers, product request, handler,
     * open counter. Only the request's success listener builds the tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs1);


        Logger.log("1111111");

        // A holder ad that is already loaded is shown at once. Otherwise a new ad is requested and
        // its listener shows it as soon as it loads.
        if (InterstitialHolder.interstitialAd != null) {

            if (InterstitialHolder.interstitialAd.isLoaded()) {
                InterstitialHolder.interstitialAd.show();
            }else{
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // onAdLoaded shows the ad right away. Failure and close only hand on to
                // AdLoadListener's own handling.
                interstitialAd.setAdListener(new AdLoadListener(this) {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            }

        } else {

            // Same request-and-show path as the not-loaded case above, used when no holder ad
            // exists at all.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdLoadListener(this) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }

        // Prepares the shared loader singleton that the banner callbacks later fetch again through
        // getInstance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // image1 is the placeholder for an empty URI, a failed load and a load in progress.
        // Results are cached in memory and on disk.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.image1);
        optionsBuilder.showImageOnFail(R.drawable.image1);
        optionsBuilder.showImageOnLoading(R.drawable.image1);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);

        displayOptions = optionsBuilder.build();


        toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Replacing both lists drops entries left by an earlier instance of this screen before the
        // new fetch adds any.
        items = new ArrayList<>();
        viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.viewpager);
        gridView = (GridView) findViewById(R.id.gridview);
        tabLayout = (android.support.design.widget.TabLayout) findViewById(R.id.tabs);

        products = new ArrayList<>();

        banner3 = (ImageView) findViewById(R.id.bannr3);
        banner1 = (ImageView) findViewById(R.id.bannr1);

        // The size check guards the index. With 3 entries, index 2 exists and its "url" opens in a
        // viewer. With 2 entries, the tap does nothing.
        banner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Home.bannerAds != null && (Activity_Home.bannerAds.size() > 2)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerAds.get(2).get("url").toString()));
                    startActivity(intent);
                }
            }
        });
        // Needs at least 4 entries so that index 3 exists.
        banner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Home.bannerAds != null && (Activity_Home.bannerAds.size() > 3)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerAds.get(3).get("url").toString()));
                    startActivity(intent);
                }
            }

        });

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any non-null active network info counts as connected. With none, no request is sent and
        // the tabs and banners are never set up.
        boolean isConnected = connectivityManager.getActiveNetworkInfo() != null;

        if (isConnected) {

            // A StringRequest built with only a URL is a GET. Volley delivers this listener on the
            // main thread, so the runOnUiThread block below runs at once.
            StringRequest request = new StringRequest(productsUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String jsonString) {

                            try {
                                // A reply that is not a JSON object or has no integer "success"
                                // goes to the outer catch. That skips the runOnUiThread block, so
                                // no tabs or banners appear.
                                JSONObject obj = new JSONObject(jsonString);
                                int success = obj.getInt("success");
                                // A bad entry in this inner block ends the loop, but entries added
                                // so far stay. For example, if the third entry has no "name", the
                                // first two are kept and the tabs are still built.
                                try {
                                    // Only a success value of exactly 1 fills products; any other
                                    // value leaves it empty.
                                    if (success == 1) {
                                        productsArray = obj.getJSONArray("products");
                                        for (int i = 0; i < productsArray.length(); i++) {
                                            JSONObject c = productsArray.getJSONObject(i);

                                            // Skip entries that link to this app itself
                                            String url = c.getString("url");
                                            // This is a plain substring test, so any URL that
                                            // contains the package name anywhere is dropped.
                                            if (!url.contains(getPackageName())) {
                                                String uid = c.getString("uid");
                                                String name = c.getString("name");
                                                String appname = c.getString("appname");
                                                String url1 = c.getString("url");

                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("uid", uid);
                                                map.put("name", name);
                                                map.put("appname", appname);
                                                map.put("url", url1);
                                                products.add(map);
                                            }

                                        }
                                        // Prints how many entries were kept after the filter.
                                        System.out.println("lllllllll>>.." + products.size());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This block runs after the inner parse whatever success held.
                                // With success 0, the four tabs are still built and products is
                                // empty.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Tab order is fixed: NEW, HOT, POPULAR, GAME. A new
                                        // adapter is created for each successful reply.
                                        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
                                        adapter.addFragment(new NewFragment(), "  NEW  ");
                                        adapter.addFragment(new HotFragment(), "  HOT  ");
                                        adapter.addFragment(new PopularFragment(), "  POPULAR  ");
                                        adapter.addFragment(new GameFragment(), "  GAME  ");


                                        viewPager.setAdapter(adapter);

                                        // Tab titles come from the adapter's getPageTitle, so the
                                        // padded strings above show as written.
                                        tabLayout.setupWithViewPager(viewPager);
                                        // This load needs more than 3 entries, though it reads
                                        // only index 2. With exactly 3 entries, banner1 can be
                                        // tapped but gets no image from here.
                                        if (Activity_Home.bannerAds != null && (Activity_Home.bannerAds.size() > 3)) {
                                            ImageLoader.getInstance()
                                                    .displayImage(Activity_Home.imageBaseUrl + Activity_Home.bannerAds.get(2).get("name").toString(),
                                                            banner1, displayOptions,
                                                            new SimpleImageLoadingListener() {

                                                                // The banner is hidden while loading and after a
                                                                // cancel or failure. Only onLoadingComplete makes it
                                                                // visible.
                                                                @Override
                                                                public void onLoadingCancelled(String imageUri, View view) {
                                                                    super.onLoadingCancelled(imageUri, view);
                                                                    banner1.setVisibility(View.GONE);
                                                                }

                                                                @Override
                                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                                                    banner1.setVisibility(View.VISIBLE);
                                                                }

                                                                @Override
                                                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                                    super.onLoadingFailed(imageUri, view, failReason);
                                                                    banner1.setVisibility(View.GONE);
                                                                }

                                                                @Override
                                                                public void onLoadingStarted(String imageUri, View view) {
                                                                    super.onLoadingStarted(imageUri, view);
                                                                    banner1.setVisibility(View.GONE);
                                                                }

                                                            });
                                        }


                                        // Loads entry 3 into banner3 with the same
                                        // hide-until-complete rule as banner1.
                                        if (Activity_Home.bannerAds != null && (Activity_Home.bannerAds.size() > 3))
                                            ImageLoader.getInstance()
                                                    .displayImage(Activity_Home.imageBaseUrl + Activity_Home.bannerAds.get(3).get("name")
                                                                    .toString(), banner3,
                                                            displayOptions, new SimpleImageLoadingListener() {

                                                        @Override
                                                        public void onLoadingCancelled(String imageUri, View view) {
                                                            super.onLoadingCancelled(imageUri, view);
                                                            banner3.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                                            banner3.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                            super.onLoadingFailed(imageUri, view, failReason);
                                                            banner3.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onLoadingStarted(String imageUri, View view) {
                                                            super.onLoadingStarted(imageUri, view);
                                                            banner3.setVisibility(View.GONE);
                                                        }

                                                    });
                                    }
                                });
                            } catch (JSONException e) {
                                // Reached when the top-level object cannot be parsed. Products is
                                // then left empty and the pager is left without an adapter.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            // A new request queue is created each time this screen is created.
            Volley.newRequestQueue(this).add(request);

        }
        // The callback returns false for every message, so a message then goes on to the Handler's
        // own handleMessage. Case 0 does nothing.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0: {

                        break;
                    }
                }
                return false;
            }
        });
        // Adds one to the open count held by PhotoEditorApplication each time this screen is
        // created, including re-creation after a rotation.
        PhotoEditorApplication.setOpenCount(PhotoEditorApplication.getOpenCount() + 1);
    }

    /**
     * Closes the screen directly without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }



    /**
     * Does nothing beyond the default resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    // Pager adapter holding the tab fragments and their titles
    final class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists, and addFragment appends to both, so index i in
         * one matches index i in the other. A position at or past the size throws
         * IndexOutOfBoundsException.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance passed to addFragment. FragmentPagerAdapter asks for it only
            // when the manager has no fragment stored for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title exactly as it was added, spaces included.
            return titles.get(position);

        }
    }

}
