/*
 * Shows the images found by GalleryScanner in a three-column grid, with an interstitial ad on
 * entry and a banner when a network is up. On entry it shows the shared interstitial from
 * InterstitialHolder if that one has loaded; otherwise it requests a new one owned by this screen
 * and shows it once it arrives. The column width is computed before loadImages builds the adapter,
 * and tapping a cell opens FullScreenViewActivity at that index.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obroria.goodmorningimage.commonclasses.Logger;
import com.obroria.goodmorningimage.mywork.FullScreenViewActivity;
import com.obroria.goodmorningimage.mywork.GalleryScanner;
import com.obroria.goodmorningimage.mywork.ImageGridAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;

public class MyImageViewer extends Activity {

    private ImageGridAdapter imageAdapter;
    /**
     * Replaced, not appended to, by loadImages.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private com.obroria.goodmorningimage.mywork.GalleryScanner galleryScanner;
    private GridView gridView;
    /**
     * Pixel width of one grid cell, passed to the adapter.
     */
    private int columnWidth;
    /**
     * Held by this screen, so the anonymous listener shows the ad it was attached to and the ad
     * goes with the screen.
     */
    private InterstitialAd interstitialAd;
    /**
     * Banner that is loaded only when a network connection is found in onCreate and hidden
     * otherwise.
     */
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_imageview);
        adView = (AdView) findViewById(R.id.ad_view);
        Logger.log("1111111");
        // A fresh ad is requested in two cases: no shared ad exists, or the shared one has not
        // finished loading.
        if (InterstitialHolder.interstitialAd != null) {
            if (InterstitialHolder.interstitialAd.isLoaded()) {
                // The shared ad is shown as is and no ad is requested for this screen.
                InterstitialHolder.interstitialAd.show();
            } else {
                interstitialAd = new InterstitialAd(this);
                String ad_unit_id = getResources().getString(R.string.inter_ad);
                interstitialAd.setAdUnitId(ad_unit_id);
                AdRequest interAdRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interAdRequest);
                interstitialAd.setAdListener(new AdLoadListener(this) {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Shows the ad as soon as it arrives; failure and close only defer to
                        // AdLoadListener.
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

        }else {
            interstitialAd = new InterstitialAd(this);
            String ad_unit_id = getResources().getString(R.string.inter_ad);
            interstitialAd.setAdUnitId(ad_unit_id);
            AdRequest interAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interAdRequest);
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
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // isConnectedOrConnecting also counts a link that is still being set up.
        if (isConnected) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }else {
            // GONE removes the banner from the layout so it takes no space.
            adView.setVisibility(View.GONE);
        }
        // Any exception while building the grid is only printed, which can leave the screen with
        // its ads but no grid.
        try {
            gridView = (GridView) findViewById(R.id.grid_view);
            galleryScanner = new GalleryScanner(MyImageViewer.this);
            Resources r = getResources();
            // 8dp converted to pixels for the current screen density.
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8.0f, r.getDisplayMetrics());
            // three columns with padding on both sides and between them
            columnWidth = (int) ((galleryScanner.getWidth() - (4.0f * padding)) / 3.0f);
            // The 3 here must match the divisor in columnWidth; e.g. a 1080 px width at density 3
            // gives 24 px padding and columns of (1080 - 96) / 3 = 328 px, the four paddings being
            // the two outer edges and two gaps.
            gridView.setNumColumns(3);
            gridView.setColumnWidth(columnWidth);
            // NO_STRETCH keeps each column at exactly columnWidth; pixels lost to the int cast
            // stay unused.
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
            gridView.setHorizontalSpacing((int) padding);
            gridView.setVerticalSpacing((int) padding);
            // load the images
            loadImages();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // on selecting grid view image
                    // launch full screen activity
                    Intent i = new Intent(MyImageViewer.this, FullScreenViewActivity.class);
                    // Only the tapped index is sent, under the key "position".
                    i.putExtra("position", position);
                    Log.e(">>>...logger = ", "my....porio = " + position);
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after columnWidth is set, as the adapter receives it when built; each call queries
     * the scanner again.
     */
    private void loadImages() {
        imagePaths = galleryScanner.getImagePaths();
        // Gridview adapter
        imageAdapter = new ImageGridAdapter(MyImageViewer.this,
                imagePaths, columnWidth);
        gridView.setAdapter(imageAdapter);
    }
}
