/*
 * Shows a grid of images whose uid field is 1 from the shared ScrollableTabsActivity.productList,
 * and opens ShowImage for a tapped cell. onCreateView configures the image loader and stores the
 * screen size in AppState. When a network is active it fills the static products list through
 * filterProducts, then binds ProductAdapter to that same list object, so a tab tap only refills it
 * and notifies the adapter. Cells from position 30 on stay dimmed until PhotoEditorApplication
 * reports everything unlocked. Tapping one of them asks to unlock; confirming shows an
 * interstitial, unlocks and redraws the grid.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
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
 * Image grid for products with uid 1; images past the first 30 stay locked
 * until everything is unlocked.
 */
public final class FeaturedProductsFragment extends Fragment implements
		View.OnClickListener {

	/** Products URL **/
	private static String productsUrl = "http://picture-server.example/romenticpicutes/get_all_products.php";
	/** Base URL **/
	public static String imageBaseUrl = "http://picture-server.example/romenticpicutes/image/";
	/** Productd Array **/
	public static ArrayList<HashMap<String, String>> products;
	AppData listHelper = new AppData();
	/** Language Tab **/
	TextView hindiTab, englishTab, gujaratiTab;
	/** Tab index **/
	int tabIndex = 0;
	/** Product Image View **/
	ImageView productImage;
	/** Click Button **/
	Button clickButton;
	/** Json Array **/
	JSONArray jsonArray = null;
	/** Image Index **/
	int imageIndex = 0;
	/** Image Loader **/
	ImageLoader imageLoader;
	/** Default display option for image loader **/
	DisplayImageOptions displayOptions;
	/** GridView **/
	GridView gridView;
	/** Adapter **/
	ProductAdapter adapter;
	/** Ad Layout **/
	FrameLayout bottomAdLayout;

	/**
	 * Holds the interstitial built by the unlock dialog when the shared InterstitialHolder ad is
	 * missing or not yet loaded; it is shown from its own onAdLoaded callback.
	 */
	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.all_products, container, false);
		/** Init image loader **/
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton shared with the adapter, so it is initialised here before the
		// grid or the click button asks it for an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(
				getActivity()));

		/** Init Products Array **/
		products = new ArrayList<HashMap<String, String>>();
		// This fresh list is the one that the adapter below is bound to, that filterProducts
		// fills and that the click button steps through.
		AppState.filteredProducts = products;
		/** Init Option for Image loader **/
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// One placeholder drawable covers loading, an empty URL and a failed load, so no cell is
		// ever left blank.
		builder.showImageForEmptyUri(R.drawable.image1);
		builder.showImageOnFail(R.drawable.image1);
		builder.showImageOnLoading(R.drawable.image1);
		// Memory and disk caching let cells that scroll back into view reuse a fetched bitmap.
		// RGB_565 halves the bytes per pixel compared with ARGB_8888 but drops the alpha channel.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = builder.build();

		// Written to the shared AppState; this class never reads them again.
		AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;

		/** Init view **/
		gridView = (GridView) view.findViewById(R.id.gridview);
		bottomAdLayout = (FrameLayout) view.findViewById(R.id.Bottom_add);
		/** Tab Layout **/
		englishTab = (TextView) view.findViewById(R.id.english);
		hindiTab = (TextView) view.findViewById(R.id.hindi);
		gujaratiTab = (TextView) view.findViewById(R.id.gujrati);
		/** Assign Listener **/
		englishTab.setOnClickListener(this);
		gujaratiTab.setOnClickListener(this);
		hindiTab.setOnClickListener(this);

		productImage = (ImageView) view.findViewById(R.id.image);
		clickButton = (Button) view.findViewById(R.id.click);
		clickButton.setOnClickListener(this);
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts as online. When there is none, the alert is shown and the
		// adapter below is attached to the still empty list, which a tab fills.
		boolean connected = connectivityManager.getActiveNetworkInfo() != null;
		if (connected) {
			
			filterProducts();
		} else {
			/** If device is offline, then show Alert dialog **/
			AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
			builder1.setMessage("Check Internet Connection...");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							/** Dismiss dialog **/
							dialog.dismiss();
						}
					});
			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
		// The adapter receives the very list object that products refers to, so refilling that
		// list and calling notifyDataSetChanged is enough to change the grid.
		adapter = new ProductAdapter(getActivity()
				.getApplicationContext(), AppState.filteredProducts );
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
	 * Keeps only the products whose uid is 1
	 */
	private static void filterProducts() {
		// Cleared in place rather than replaced, because the adapter keeps a reference to this
		// list; this also stops a repeated tab tap from duplicating entries.
		products.clear();
		
		for (int i = 0; i < ScrollableTabsActivity.productList.size(); i++) {
			// A missing or non-numeric uid makes parseInt throw NumberFormatException. Example:
			// entries with uids 4, 1, 2, 1 keep the second and fourth, in that order.
			if(Integer.parseInt(ScrollableTabsActivity.productList.get(i)
					.get("uid")) == 1)
			products.add(ScrollableTabsActivity.productList.get(i));		
		}
	}

	/**
	 * Handling click event on tabs and products
	 */
	@Override
	public void onClick(View v) {
		// Skipping an empty list keeps the modulo below from dividing by zero before any products
		// are loaded.
		if (v == clickButton && !products.isEmpty()) {
			// The index is raised before use, so the first press loads entry 1, not 0, and after
			// the last entry it goes round to entry 0.
			imageIndex = (imageIndex + 1) % products.size();
			imageLoader.displayImage(
					imageBaseUrl
							+ products.get(imageIndex).get("name")
									.toString(), productImage);
		} else if (v == englishTab) {
			// Only tabIndex differs between the tabs; filterProducts ignores it, so every tab
			// applies the same uid filter and then refreshes the grid.
			tabIndex = 0;
			filterProducts();
			adapter.notifyDataSetChanged();
		} else if (v == hindiTab) {
			tabIndex = 1;
			filterProducts();
			adapter.notifyDataSetChanged();
		} else if (v == gujaratiTab) {
			tabIndex = 2;
			filterProducts();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps each product entry to a grid cell whose image is loaded from imageBaseUrl plus the
	 * entry's name field, reusing cell views through ViewHolder.
	 */
	public final class ProductAdapter extends BaseAdapter {

		private Context context;
		/**
		 * After onCreateView this is the same object as products, so the adapter sees
		 * filterProducts' changes without copying.
		 */
		ArrayList<HashMap<String, String>> items;
		LayoutInflater inflater;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            : Context
		 * @param items
		 *            : Array of image list
		 */
		public ProductAdapter(Context context,
				ArrayList<HashMap<String, String>> items) {
			this.context = context;
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// The position serves as the id, so an id stays tied to a product only while the list
			// order is unchanged.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Without a recycled view, list_item is inflated and its image, progress bar and
			// overlay are cached in a holder set as the tag; a recycled view returns that holder
			// instead.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.loading);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.image1);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			
			// Alpha and overlay are reset on every call because a recycled cell keeps its old
			// state. Example: when locked, position 29 shows at full alpha, while position 30
			// shows at 0.1 with the thumbnail visible.
			if(PhotoEditorApplication.isUnlocked() || position < 30) {
				holder.image.setAlpha(1f);
				holder.thumbnail.setVisibility(View.GONE);
			}else{
				holder.image.setAlpha(0.1f);
				holder.thumbnail.setVisibility(View.VISIBLE);		
			}

			// Copied to a final local so the load listener can reach the progress bar after
			// getView returns.
			final ViewHolder viewHolder = holder;
			// Every callback except onLoadingStarted hides the progress bar; that one shows it. So the
			// bar ends hidden on success, on failure and in the remaining case.
			ImageLoader.getInstance().displayImage(
					imageBaseUrl
							+ this.items.get(position).get("name")
									.toString(), holder.image, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							super.onLoadingCancelled(imageUri, view);
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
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

			// The click listener captures the final position, and it is replaced each time getView
			// binds the view to a new position.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlocked or within the first 30 positions, ShowImage starts with Key holding
					// the position as a string and Index set to the uid this fragment filters on,
					// followed by the righttoleft exit animation.
					if(PhotoEditorApplication.isUnlocked()) {
						
						String sub_cat_position = "" + position;
						Intent i = new Intent(FeaturedProductsFragment.this.getActivity(),
								ShowImage.class);
						i.putExtra("Key", sub_cat_position);
						i.putExtra("Index", "1");
						startActivity(i);
						getActivity().overridePendingTransition(
								0,
								R.anim.righttoleft);
					}else if (position < 30) {
							String sub_cat_position = "" + position;
							Intent i = new Intent(FeaturedProductsFragment.this.getActivity(),
									ShowImage.class);
							i.putExtra("Key", sub_cat_position);
							i.putExtra("Index", "1");
							startActivity(i);
							getActivity().overridePendingTransition(
									0,
									R.anim.righttoleft);
					

					}else{
						// Positions 30 and above ask before unlocking. The second
						// setPositiveButton and setNegativeButton calls override the null-listener
						// ones, so OK runs the handler below and Cancel only dismisses.
						new AlertDialog.Builder(getActivity())
						.setIcon(R.drawable.icons)
						.setTitle("Unlock")
						.setMessage(
								"Do you want to Unlcok All Images?")
						.setPositiveButton("OK", null)
						.setNegativeButton("Cancel", null)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										Logger.log("1111111");
										// Show InterstitialHolder's ad if it exists and is loaded;
										// otherwise build, load and later show a fresh one.
										// Nothing here waits for the ad, so unlockAll below runs
										// at once.
										if(InterstitialHolder.interstitialAd != null){
											if(InterstitialHolder.interstitialAd.isLoaded()){
											InterstitialHolder.interstitialAd.show();
											}else{
												interstitialAd = new InterstitialAd(getActivity());
												interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
												interstitialAd.loadAd(new AdRequest.Builder().build());
												interstitialAd.setAdListener(new AdLoadListener(getActivity()) {
													
													@Override
													public void onAdLoaded() {
														super.onAdLoaded();
														// Fired by this ad's own load, so show runs only
														// after the request completed.
														interstitialAd.show();
													}
													
													@Override
													public void onAdFailedToLoad(int arg0) {
														super.onAdFailedToLoad(arg0);
													}
													
													@Override
													public void onAdClosed() {
														super.onAdClosed();
													}
												});
											}
										}else{
											// No shared ad exists at all, so the same
											// build-load-show path as the not-loaded case is used.
											interstitialAd = new InterstitialAd(getActivity());
											interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
											interstitialAd.loadAd(new AdRequest.Builder().build());
											interstitialAd.setAdListener(new AdLoadListener(getActivity()) {
												
												@Override
												public void onAdLoaded() {
													super.onAdLoaded();
													interstitialAd.show();
												}
												
												@Override
												public void onAdFailedToLoad(int arg0) {
													super.onAdFailedToLoad(arg0);
												}
												
												@Override
												public void onAdClosed() {
													super.onAdClosed();
												}
											});
										}
										// Unlocking and then notifying the adapter makes every
										// visible cell redraw through the unlocked branch of
										// getView.
										PhotoEditorApplication.unlockAll();
										adapter.notifyDataSetChanged();
									}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
						
						}
					}).show();
					
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Keeps a cell's image, lock overlay and progress bar so a recycled cell needs no findViewById
	 * calls.
	 */
	public final class ViewHolder {
		ImageView image, thumbnail;
		ProgressBar progressBar;
	}

}
