/*
 * Shows a list of image files as full-screen pages, each with a zoomable image view, a close
 * button and a share button. The page for a position is decoded from its path, scaled down to the
 * screen size. Close tries to show an interstitial ad and then finishes the activity. For the ad,
 * it uses the shared `InterstitialHolder` ad if that one is loaded, and otherwise loads a new one
 * into the static field and shows it when loading completes. Share opens `ShareActivitySingle`
 * with the page's path under "SELECTED_PHOTO".
 */
package com.obroria.goodmorningimage.mywork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obroria.goodmorningimage.AdLoadListener;
import com.obroria.goodmorningimage.InterstitialHolder;
import com.obroria.goodmorningimage.commonclasses.Logger;
import com.obroria.goodmorningimage.commonclasses.ShareActivitySingle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;

public final class FullScreenImagePagerAdapter extends PagerAdapter {

	/**
	 * Each page index is an index into this list, and the page count is its size.
	 */
	ArrayList<String> imagePaths;
	Activity activity;

	private LayoutInflater inflater;
	/**
	 * Static, so every adapter and click shares it. The load listeners call show() on whatever
	 * this field holds at the moment loading completes.
	 */
	public static InterstitialAd interstitialAd;
	// constructor
	public FullScreenImagePagerAdapter(Activity activity, ArrayList<String> imagePaths) {

		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public final int getCount() {
		return imagePaths.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// `instantiateItem` returns the page view itself as the key object, so an identity
		// comparison is enough. The cast assumes the layout's root is a `RelativeLayout`, as
		// `destroyItem` does too.
		return view == ((RelativeLayout) object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with attachToRoot false, and the pager adds it explicitly further
		// down.
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
				false);

		TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		ImageButton btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);
		ImageButton shareclose = (ImageButton) viewLayout.findViewById(R.id.btnshare);

		// Decoded reduced to the screen's size, as the grid's cells are to theirs.
		Bitmap bitmap = ImageGridAdapter.decodeScaled(imagePaths.get(position),
				activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
			imgDisplay.setImageBitmap(bitmap);
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log("1111111");
				// A shared ad that is already loaded is shown at once. If the shared ad is missing
				// or not yet loaded, both branches run the same code to load a fresh ad.
				if (InterstitialHolder.interstitialAd != null) {
					if (InterstitialHolder.interstitialAd.isLoaded()) {
						InterstitialHolder.interstitialAd.show();
					}else{
						interstitialAd = new InterstitialAd(activity);
						interstitialAd.setAdUnitId(activity.getResources().getString(R.string.inter_ad));
						interstitialAd.loadAd(new AdRequest.Builder().build());
						// The listener is set after `loadAd` is started. It shows the ad only once
						// it has loaded, and a failed load shows nothing.
						interstitialAd.setAdListener(new AdLoadListener(activity) {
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
					interstitialAd = new InterstitialAd(activity);
					interstitialAd.setAdUnitId(activity.getResources().getString(R.string.inter_ad));
					interstitialAd.loadAd(new AdRequest.Builder().build());
					interstitialAd.setAdListener(new AdLoadListener(activity) {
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
				// This runs right after the ad is requested, without waiting for it to load or
				// close.
				activity.finish();
			}
		});
		shareclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				// `position` is the final parameter captured by this listener, so share always
				// sends this page's path.
				extras.putString("SELECTED_PHOTO", imagePaths.get(position));
				Intent next = new Intent(activity.getApplicationContext(), ShareActivitySingle.class);
				next.putExtras(extras);
				activity.startActivity(next);
			}
		});

		((ViewPager) container).addView(viewLayout);

		// The view doubles as the key object checked by `isViewFromObject` and removed in
		// `destroyItem`.
		return viewLayout;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
}
