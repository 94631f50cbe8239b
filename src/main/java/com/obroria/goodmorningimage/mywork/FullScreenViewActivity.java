/*
 * Full-screen image pager opened at the "position" extra, which defaults to 0. It builds its page
 * list from `GalleryScanner.getImagePaths()` and hands it to `FullScreenImagePagerAdapter`. A
 * page-change listener counts page selections and, on every sixth one, tries to show an
 * interstitial ad. That ad is the loaded `InterstitialHolder` ad if there is one, and otherwise a
 * new ad kept in this class's static field and shown once it loads.
 */
package com.obroria.goodmorningimage.mywork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.obroria.goodmorningimage.AdLoadListener;
import com.obroria.goodmorningimage.InterstitialHolder;
import com.obroria.goodmorningimage.commonclasses.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

// Full Screen Activity
public class FullScreenViewActivity extends Activity {

    private FullScreenImagePagerAdapter adapter;
    private ViewPager viewPager;
    private GalleryScanner imageRepository;
    /**
     * Counts page selections since the last ad attempt and stays within 0..5.
     */
    int pageCounter = 0;
    /**
     * Static and separate from the adapter's field of the same name. The load listeners show
     * whatever ad this field holds when they fire.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        viewPager = (ViewPager) findViewById(R.id.pager);

        imageRepository = new GalleryScanner(getApplicationContext());
        Intent i = getIntent();
        // The same index is used directly as the pager item, so it refers to a position in the
        // list returned by `getImagePaths`.
        int position = i.getIntExtra("position",0);

        adapter = new FullScreenImagePagerAdapter(this, imageRepository.getImagePaths());

        viewPager.setAdapter(adapter);


        // This jump happens before the listener is attached, so it is not counted toward the ad.
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("fdfdfdfdfdffddfd");
                // Starting from 0, selections one to five raise the counter to 5 and the sixth
                // triggers the ad. The counter then resets, so the twelfth selection triggers the
                // next one.
                if(pageCounter==5){
                    Logger.log("1111111");
                    // A loaded shared ad is shown immediately. A missing or unloaded shared ad
                    // leads to the same fresh load in both else branches.
                    if (InterstitialHolder.interstitialAd != null) {
                        if (InterstitialHolder.interstitialAd.isLoaded()) {
                            InterstitialHolder.interstitialAd.show();
                        }else{
                            interstitialAd = new InterstitialAd(FullScreenViewActivity.this);
                            interstitialAd.setAdUnitId(FullScreenViewActivity.this.getResources().getString(R.string.inter_ad));
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            // The ad is shown only after loading completes, and nothing is shown
                            // if loading fails.
                            interstitialAd.setAdListener(new AdLoadListener(FullScreenViewActivity.this) {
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
                    }else{

                        interstitialAd = new InterstitialAd(FullScreenViewActivity.this);
                        interstitialAd.setAdUnitId(FullScreenViewActivity.this.getResources().getString(R.string.inter_ad));
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        interstitialAd.setAdListener(new AdLoadListener(FullScreenViewActivity.this) {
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
                    // The counter resets whether or not an ad actually appears.
                    pageCounter = 0;
                }else{
                    pageCounter++;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
