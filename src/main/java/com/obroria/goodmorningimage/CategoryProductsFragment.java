/*
 * Shows a grid of images whose uid field is 4, taken from the shared
 * ScrollableTabsActivity.productList, and opens ShowImage for a tapped cell. onCreateView sets up
 * the image loader and its display options and stores the screen size in AppState. When a network
 * is active it refills the static products list through filterProducts, then binds
 * CategoryProductAdapter to that same list, so a later tab tap only has to refill it and notify
 * the adapter. Cells from position 30 on are dimmed and lead to an unlock dialog until
 * PhotoEditorApplication reports everything unlocked. An interstitial is also requested the first
 * time a view is built for a fragment instance.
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
 * Image grid for products with uid 4; shows an interstitial ad on first
 * creation and locks images past the first 30 until everything is unlocked.
 */
public final class CategoryProductsFragment extends Fragment implements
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
	CategoryProductAdapter adapter;
	/** Ad Layout **/
	FrameLayout bottomAdLayout;
	
	/*** Interstitial Ad **/
	private InterstitialAd interstitialAd;
	/**
	 * Set by the first interstitial request, so later onCreateView calls on the same fragment
	 * instance, such as when its view is rebuilt, do not request another.
	 */
	boolean adLoaded;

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
		// The loader is a process-wide singleton shared with the adapter; it gets a default
		// configuration built from the activity before any displayImage call in this class.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		if(!adLoaded){
			adLoaded = true;
			loadInterstitialAd();
		}
		
		/** Init Products Array **/
		products = new ArrayList<HashMap<String, String>>();
		// This fresh list is the one that the adapter is bound to, that filterProducts fills and
		// that the click button steps through.
		AppState.filteredProducts = products;
		/** Init Option for Image loader **/
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The same drawable stands in while an image loads, when its URL is empty and when loading
		// fails, so a grid cell never stays blank.
		builder.showImageForEmptyUri(R.drawable.image1);
		builder.showImageOnFail(R.drawable.image1);
		builder.showImageOnLoading(R.drawable.image1);
		// Caching in memory and on disk lets cells scrolled back into view reuse an already
		// fetched bitmap; RGB_565 takes two bytes per pixel instead of four and gives up
		// transparency.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = builder.build();

		// Written to the shared AppState; nothing in this class reads them back.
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
		// Any active network counts as online. When offline, the adapter is attached to the still
		// empty list, which a tab fills.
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
		// Built after either branch with the application context; it holds the same list object as
		// products, so whatever filterProducts puts in that list is what notifyDataSetChanged
		// shows.
		adapter = new CategoryProductAdapter(getActivity()
				.getApplicationContext(), AppState.filteredProducts);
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
	 * Keeps only the products whose uid is 4
	 */
	private static void filterProducts() {
		// Clearing first keeps repeated tab taps from adding duplicates, and the list object
		// itself is kept rather than replaced because the adapter holds it.
		products.clear();
		
		for (int i = 0; i < ScrollableTabsActivity.productList.size(); i++) {
			// Each entry must hold a uid that parses as an int, or parseInt throws
			// NumberFormatException and ends the loop. Example: entries with uids 1, 4, 4 leave
			// the last two, in their original order.
			if(Integer.parseInt(ScrollableTabsActivity.productList.get(i)
					.get("uid")) == 4)
			products.add(ScrollableTabsActivity.productList.get(i));		
		}
	}

	/**
	 * Handling click event on tabs and products
	 */
	@Override
	public void onClick(View v) {
		// The isEmpty check keeps the modulo below from dividing by zero when nothing is loaded
		// yet, as when offline before any tab has been tapped.
		if (v == clickButton && !products.isEmpty()) {
			// The index is raised before use, so the first press loads entry 1, and after the
			// last entry it goes round to entry 0.
			imageIndex = (imageIndex + 1) % products.size();
			imageLoader.displayImage(
					imageBaseUrl
							+ products.get(imageIndex).get("name")
									.toString(), productImage);
		} else if (v == englishTab) {
			// The tabs differ only in the tabIndex they store; filterProducts does not read it, so
			// each tab refills the list with the same uid filter and redraws the grid.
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
	 * Turns the list of product maps into grid cells, reusing cell views through
	 * CategoryViewHolder and loading each image from imageBaseUrl followed by the entry's name
	 * field.
	 */
	public final class CategoryProductAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The same list object as products after onCreateView, so getCount and getItem follow
		 * filterProducts without any copying.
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
		public CategoryProductAdapter(Context context,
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
			// The position doubles as the id, so an id names the same product only while the list
			// keeps its order.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			CategoryViewHolder holder;
			// A null convertView means no recycled cell: inflate list_item and cache its three
			// child views in a holder stored as the tag; otherwise take that holder back and skip
			// the lookups.
			if (convertView == null) {

				holder = new CategoryViewHolder();
				convertView = inflater.inflate(R.layout.list_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.loading);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.image1);
				convertView.setTag(holder);
			} else
				holder = (CategoryViewHolder) convertView.getTag();
			// Both states are set on every call because cells are recycled; a dimmed cell reused
			// for position 3 would otherwise stay dimmed. Example: with nothing unlocked,
			// positions 0 to 29 show at full alpha, and position 30 shows at 0.1 with the
			// thumbnail overlay visible.
			if(PhotoEditorApplication.isUnlocked() || position < 30) {
				holder.image.setAlpha(1f);
				holder.thumbnail.setVisibility(View.GONE);
			}else{
				holder.image.setAlpha(0.1f);
				holder.thumbnail.setVisibility(View.VISIBLE);		
			}

			// A final copy lets the anonymous listener reach the progress bar when load callbacks
			// arrive after getView has returned.
			final CategoryViewHolder viewHolder = holder;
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

			// The listener captures the final position of the cell it was bound for, and a
			// recycled view gets a fresh listener on each getView call.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When unlocked, or for the first 30 positions, ShowImage opens with the
					// position as the string extra Key and with Index set to the uid this fragment
					// filters on; then the righttoleft exit animation is applied.
					if(PhotoEditorApplication.isUnlocked()) {
						String sub_cat_position = "" + position;
						Intent i = new Intent(CategoryProductsFragment.this.getActivity(),
								ShowImage.class);
						i.putExtra("Key", sub_cat_position);
						i.putExtra("Index", "4");
						startActivity(i);
						getActivity().overridePendingTransition(
								0,
								R.anim.righttoleft);

					
					}else if (position < 30) {
							String sub_cat_position = "" + position;
							Intent i = new Intent(CategoryProductsFragment.this.getActivity(),
									ShowImage.class);
							i.putExtra("Key", sub_cat_position);
							i.putExtra("Index", "4");
							startActivity(i);
							getActivity().overridePendingTransition(
									0,
									R.anim.righttoleft);
					

					}else{
						// From position 30 on, while locked, ask first. The later
						// setPositiveButton and setNegativeButton calls replace the null-listener
						// ones, so OK runs the listener below and Cancel only closes the dialog.
						new AlertDialog.Builder(getActivity())
						.setIcon(R.drawable.icons)
						.setTitle("Unlock")
						.setMessage(
								"Do you want to Unlcok All Images?")
						.setPositiveButton("OK", null)
						.setNegativeButton("Cancel", null)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										// After the ad request, unlockAll and notifyDataSetChanged
										// make getView run again, so every cell now takes the
										// unlocked branch.
										loadInterstitialAd();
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

	public final class CategoryViewHolder {
		ImageView image, thumbnail;
		ProgressBar progressBar;
	}
	
	/**
	 * Shows an interstitial: the one in InterstitialHolder if it exists and has finished loading.
	 * Otherwise a new ad is stored in the interstitialAd field, and its listener shows it once its
	 * own request completes.
	 */
	void loadInterstitialAd(){
		Logger.log("1111111");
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
						// Runs from the ad's own load callback, so show is called only after this
						// request has loaded.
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
	
			// With no shared ad at all, the same load-then-show path as the not-yet-loaded case is
			// taken.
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
	}
	
}
