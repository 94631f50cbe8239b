/*
 * Runs the app's home screen. It wires six menu buttons and fetches a product list from a remote
 * ad server with Volley. Each entry not yet installed is sorted into static top, grid, banner and
 * featured lists, and the grid ads are shown in a three-column RecyclerView plus one highlighted
 * top-ad strip. onCreate starts the request, and populateGrid runs from its response, copying
 * gridAds into parallel name, image and URL lists that the adapter and view holders read by
 * position. onCreate also shows or loads an interstitial ad, installs a static handler that lets
 * other screens close this one, and schedules a daily 7 am broadcast to AlarmReceiver.
 */
package com.obroria.goodmorningimage;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.obroria.goodmorningimage.commonclasses.AlarmReceiver;
import com.obroria.goodmorningimage.commonclasses.AppHelper;
import com.obroria.goodmorningimage.commonclasses.Logger;
import com.obroria.goodmorningimage.commonclasses.Setting;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own buttons; onClick tells them apart by comparing the clicked view against each
 * button field.
 */
public class Activity_Home extends Activity implements View.OnClickListener {
	private final int storagePermissionCode = 10001;
	public static SharedPreferences permissionPrefs;
	/**
	 * Span count passed to the GridLayoutManager in populateGrid, so each row holds three ad
	 * cards.
	 */
	private int gridColumns = 3;
	AppData helper = new AppData();
	Button moreButton, goToImageButton, rateUsButton,
			favouriteButton, statusButton, recommendButton;
	GridView gridView;
	JSONArray products = null;
	/**
	 * Static so other screens can post to it; message 111 makes this screen send message 222 to
	 * Activity_Exit's handler and then finish itself.
	 */
	public static Handler uiHandler;
	public static InterstitialAd interstitialAd;

	/**
	 * Parallel lists that populateGrid fills from gridAds in one loop, so index i in all three
	 * refers to the same ad; the adapter binds from the first two and a card click reads appUrls.
	 */
	private ArrayList<String> imageNames = new ArrayList<>();
	private ArrayList<String> appNames = new ArrayList<>();
	private ArrayList<String> appUrls = new ArrayList<>();

	/**
	 * Static ad buckets, recreated empty in each onCreate and filled by the Volley response; only
	 * gridAds is rendered by this class.
	 */
	public static ArrayList<HashMap<String, String>> gridAds;
	public static ArrayList<HashMap<String, String>> bannerAds;
	public static ArrayList<HashMap<String, String>> featuredAds;
	public static ArrayList<HashMap<String, String>> topAds;
	/* for image loader */
	ImageLoader imageLoader;
	/**
	 * Shared by the grid adapter and the top strip: the placeholder icon stands in while loading,
	 * on an empty address and on failure, and images are cached in memory and on disk.
	 */
	public static DisplayImageOptions displayOptions;
	/* Static variables */
	public static String imageBaseUrl = "http://adserver.example/persionalads/image/";
	public static String productsUrl = "http://adserver.example/persionalads/get_all_products.php";
	/**
	 * Set to true when a featured ad with uid 100 arrives; this class never sets it back to false.
	 */
	public static boolean hasSpecialAd = false;
	public static boolean permissionSettingsOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The lists are replaced before the request starts, so a re-created screen does not append
		// to the previous fetch's entries.
		gridAds = new ArrayList<HashMap<String, String>>();
		bannerAds = new ArrayList<HashMap<String, String>>();
		featuredAds = new ArrayList<HashMap<String, String>>();
		topAds = new ArrayList<HashMap<String, String>>();

		gridView = (GridView) findViewById(R.id.gride);
		// The loader is initialised here, before populateGrid or the adapter call displayImage on
		// it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.icons);
		optionsBuilder.showImageOnFail(R.drawable.icons);
		optionsBuilder.showImageOnLoading(R.drawable.icons);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		displayOptions = optionsBuilder.build();

		goToImageButton = (Button) findViewById(R.id.go_to_image);
		rateUsButton = (Button) findViewById(R.id.RateUs);
		favouriteButton = (Button) findViewById(R.id.My_FAVOURITE);
		recommendButton = (Button) findViewById(R.id.Recommend);
		statusButton = (Button) findViewById(R.id.STATUS);
		moreButton = (Button) findViewById(R.id.More);

		goToImageButton.setOnClickListener(this);
		rateUsButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);
		statusButton.setOnClickListener(this);

		// populateGrid and AdViewHolder size views as fractions of screenWidth, so these values
		// must be stored before the grid is built.
		AppHelper.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AppHelper.screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Without a network no request is sent, so populateGrid never runs and the grid stays
		// empty; the toast at the end of onCreate reports the missing connection.
		if (isNetworkAvailable()) {
			StringRequest adsReq = new StringRequest(productsUrl,
					new Response.Listener<String>() {
						@Override
						public final void onResponse(String response) {
							Log.e(">>>...logger = ", ">>json = " + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Any success value other than 1 leaves every list empty, but
								// populateGrid below still runs and builds an empty grid.
								int success = jsonObject.getInt("success");
								if (success == 1) {
									products = jsonObject.getJSONArray("products");
									for ( int i = 0; i < products.length(); i++) {
										JSONObject JSONObj = products.getJSONObject(i);
										// Entries whose link contains this app's own package are
										// skipped, and so are apps already installed, so only apps
										// the user lacks are offered.
										if (!JSONObj.getString("url").contains(getPackageName())) {
											String packageName = packageOf(JSONObj.getString("url"));
											if (isPackageInstalled(packageName)) {
												continue;
											}
									/*
									 * Parsing the fetched ad objects
									 */

											System.out.println("llllllllllllllllllllllllllll>>>>>"+packageName);
											String uid = JSONObj.getString("uid");
											String name = JSONObj.getString("name");
											String url = JSONObj.getString("url");
											String getAppName = JSONObj.getString("appname");
											String getIconType = JSONObj.getString("icon");
											/*
											 * Temporarily storing the ad objects
											 */
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("uid", uid);
											map.put("name", name);
											map.put("url", url);
											map.put("appname", getAppName);
											map.put("icontype", getIconType);

											// url is collected from get_all products

								/*
								 * icon 0: banner ad 1: main grid ad (uid 1-3: top ad)
								 * 2: featured
								 */
											if (Integer.parseInt(getIconType) == 1) {
												if (Integer.parseInt(uid) == 1
														|| Integer.parseInt(uid) == 2
														|| Integer.parseInt(uid) == 3) {
													topAds.add(map);
												} else {
													gridAds.add(map);
												}
											}
											// Icon types other than 0, 1 and 2 are parsed but land
											// in no list.
											if (Integer.parseInt(getIconType) == 0) {
												bannerAds.add(map);
											} else if (Integer
													.parseInt(getIconType) == 2) {
												if (Integer.parseInt(uid) == 100)
													hasSpecialAd = true;
												featuredAds.add(map);
											}
										}
									}
									/*
									 * Shuffling the ads so that every time it is rearranged
									 */
									Collections.shuffle(gridAds);
									/*
									 * Adding the top ads so that it get confined
									 * to the first of main grid ad list
									 */
									for (int j = 0; j < topAds.size(); j++) {
										// Inserting each top ad at index 0 reverses their order:
										// topAds [A, B, C] gives gridAds [C, B, A, then the
										// shuffled rest], and the top strip later reads index 1,
										// which is B here.
										gridAds.add(0, topAds.get(j));
									}
								}
							} catch (JSONException e) {
								// A malformed reply keeps whatever entries were parsed before the
								// error, and the grid is still built from them below.
								e.printStackTrace();

							}
							// Volley delivers responses on the main thread, so populateGrid can
							// touch views directly from here.
							populateGrid();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			// A new request queue is created just for this one request.
			Volley.newRequestQueue(this).add(adsReq);
		}

		Logger.log("1111111");
		// A ready interstitial from the holder is shown at once; otherwise a fresh one is loaded
		// into the static field and shown from onAdLoaded as soon as it arrives.
		if (InterstitialHolder.interstitialAd != null) {
			if (InterstitialHolder.interstitialAd.isLoaded()) {
				InterstitialHolder.interstitialAd.show();
			} else {
				Toast.makeText(getApplicationContext(), "Loading ads.....", Toast.LENGTH_SHORT).show();

				interstitialAd = new InterstitialAd(this);
				interstitialAd
						.setAdUnitId(getResources().getString(R.string.inter_ad));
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
		} else {
			// Same load-then-show path as above, taken when the holder has no interstitial at all.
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

		permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
		// Built on the main thread, so messages are handled there; returning false marks the
		// message as not fully handled.
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 111) {
					Message message = new Message();
					message.what = 222;
					Activity_Exit.exitHandler.sendMessage(message);
					finish();
				}
				return false;
			}
		});

		// Only the day of the month is compared and stored. For example, a saved 4 and a today of
		// 5 writes 5, while the same day number in a later month writes nothing.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		Log.e(">>>...logger = ", ">>>>>....today ="+today);
		if (PhotoEditorApplication.getSavedDate()!= today) {
			PhotoEditorApplication.setSavedDate(today);
			Log.e(">>>...logger = ", ">>>>>....get date of saved in shared preferences =" +PhotoEditorApplication.getSavedDate());
		}
		/*
		 * Set Alarm
		 */
		Log.e(">>>...logger = ", ">>>>>....alarm set");
		Calendar calendar = Calendar.getInstance();
		// At 9:30 the 7:00 time for today has passed, so the check below moves the first firing to
		// 7:00 tomorrow; at 6:45 it stays today.
		calendar.set(Calendar.HOUR_OF_DAY, 7);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Once 7 am has passed today, the first alarm is tomorrow's.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent alarmIntent = new Intent(Activity_Home.this, AlarmReceiver.class);
		// Request code 0 and an identical intent give a matching PendingIntent on each launch, so
		// setRepeating replaces the earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(Activity_Home.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Set daily alarm time at 7 am
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		// Connectivity is checked again here only to warn the user; the ad request above was
		// already skipped in this case.
		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
		}
	}

	// The package of a store link: the value after the first "=" up to the next "&"; a link with
	// no "=" is kept whole.
	static String packageOf(String url) {
		// For example, "details?id=a.b&hl=en" gives "a.b".
		return url.substring(url.indexOf("=") + 1).split("&")[0];
	}

	/**
	 * Asks the PackageManager for the package's info; NameNotFoundException is what marks it as
	 * not installed.
	 */
	final boolean isPackageInstalled(String packageName) {
		PackageManager packageManager = getPackageManager();
		boolean package_is_installed;
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			package_is_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			package_is_installed = false;
		}
		return package_is_installed;
	}

	final void populateGrid() {
		// Clearing first lets the method run again without duplicating entries in the parallel
		// lists.
		appNames.clear();
		imageNames.clear();
		appUrls.clear();
		try {
			for (int i = 0; i < gridAds.size(); i++) {
				appNames.add(gridAds.get(i).get("appname"));
				imageNames.add(gridAds.get(i).get("name"));
				appUrls.add(gridAds.get(i).get("url"));
			}
			AdAdapter adAdapter;
			GridLayoutManager gridLayoutManager;
			gridLayoutManager = new GridLayoutManager(Activity_Home.this, gridColumns);
			RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			mRecyclerView.setHasFixedSize(true);
			mRecyclerView.setLayoutManager(gridLayoutManager);
			mRecyclerView.setNestedScrollingEnabled(false);
			// The adapter counts items from imageNames but binds appNames at the same position,
			// which holds because both lists are filled in the same loop above.
			adAdapter = new AdAdapter(Activity_Home.this, imageNames);
			mRecyclerView.setAdapter(adAdapter);
			try {
				ImageView adsicontop;
				TextView adsappnametop, adsinstallbtn;
				LinearLayout linearlayouttop;
				linearlayouttop = (LinearLayout) findViewById(R.id.lineartopAd);
				// The strip shows gridAds index 1, so it is visible only with at least two ads;
				// with fewer, get(1) below throws and the inner catch skips the rest of the strip
				// setup.
				linearlayouttop.setVisibility(gridAds.size() > 1 ? View.VISIBLE : View.GONE);
				adsicontop = (ImageView) findViewById(R.id.topadicon);
				adsappnametop = (TextView) findViewById(R.id.topadname);
				adsappnametop.setVisibility(View.VISIBLE);
				adsappnametop.setSelected(true);
				adsinstallbtn = (TextView) findViewById(R.id.topadsinstall);
				adsinstallbtn.setVisibility(View.VISIBLE);
				setAlphaAnimation(adsinstallbtn);

				LinearLayout.LayoutParams iconparam = (LinearLayout.LayoutParams) adsicontop
						.getLayoutParams();
				// Sizes follow the screen width: at 1080 pixels the icon is 216 square, the
				// install label 270 by 135, and the name 540 wide.
				iconparam.width = AppHelper.screenWidth / 5;
				iconparam.height = AppHelper.screenWidth / 5;

				LinearLayout.LayoutParams installparam = (LinearLayout.LayoutParams) adsinstallbtn
						.getLayoutParams();
				installparam.width = AppHelper.screenWidth / 4;
				installparam.height = AppHelper.screenWidth / 8;

				LinearLayout.LayoutParams appnameparam = (LinearLayout.LayoutParams) adsappnametop
						.getLayoutParams();
				appnameparam.width = AppHelper.screenWidth / 2;

				/* top ad icon */
				String topadsicon = gridAds.get(1).get("name");
				try {
					// The strip's icon is the image of the second grid entry, loaded with the same
					// placeholder options as the grid cards.
					ImageLoader.getInstance().displayImage(imageBaseUrl + topadsicon, adsicontop, displayOptions, new SimpleImageLoadingListener() {
						@Override
						public final void onLoadingCancelled(String uri, View view) {
							super.onLoadingCancelled(uri, view);
						}

						@Override
						public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(uri, view, loadedImage);
						}

						@Override
						public final void onLoadingFailed(String uri, View view, FailReason failReason) {
							super.onLoadingFailed(uri, view, failReason);
						}

						@Override
						public final void onLoadingStarted(String uri, View view) {
							super.onLoadingStarted(uri, view);
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				adsappnametop.setText(gridAds.get(1).get("appname"));
				linearlayouttop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The size is read again at click time because gridAds is a static field
						// that a later onCreate can replace.
						if (gridAds.size() > 1) {
							String topUrl = gridAds.get(1).get("url");
							Uri uri = Uri.parse(topUrl);
							Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
							// NO_HISTORY keeps the opened page off the back stack, and
							// NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
							gotoPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							try {
								startActivity(gotoPlayStore);
							} catch (ActivityNotFoundException e) {
								// If no app handles the flagged intent, a plain view intent for
								// the same address is tried without the flags.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topUrl)));
							}
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders one card per entry of the list it is given, reading app names and image names from
	 * the activity's parallel lists by position.
	 */
	public final class AdAdapter extends RecyclerView.Adapter {
		ArrayList<String> items = new ArrayList<String>();
		private Context context;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			return new AdViewHolder(view);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
			adViewHolder.appNameView.setText(appNames.get(position));
			Log.e(">>>...logger = ", "JSON..URL....seting ....position = "+position+"::...url... = " +imageNames.get(position));
			// The image address is imageBaseUrl plus the entry's name; until it loads, and if it
			// fails, the placeholder icon from displayOptions is shown.
			ImageLoader.getInstance().displayImage(imageBaseUrl + imageNames.get(position), adViewHolder.imageView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public final void onLoadingCancelled(String uri, View view) {
					super.onLoadingCancelled(uri, view);
				}

				@Override
				public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(uri, view, loadedImage);
				}

				@Override
				public final void onLoadingFailed(String uri, View view, FailReason failReason) {
					super.onLoadingFailed(uri, view, failReason);
				}

				@Override
				public final void onLoadingStarted(String uri, View view) {
					super.onLoadingStarted(uri, view);
				}
			});
		}

		// Constructor of the class
		public AdAdapter(Context c, ArrayList<String> names) {
			context = c;
			items = names;
		}

		@Override
		public final int getItemCount() {
			Log.e(">>>...logger = ", "JSON....url lenth = " +items.size());
			// The count comes from the list passed to the constructor, which populateGrid sets to
			// imageNames.
			return items.size();
		}

	}

	/**
	 * Sizes each card from the screen width when it is created and opens the ad's link on click.
	 */
	public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		TextView appNameView;
		CardView cardView;
		public AdViewHolder(View view) {
			super(view);
			view.setOnClickListener(this);
			imageView = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
			appNameView = (TextView) view.findViewById(R.id.appname_gridview_ads);
			cardView = (CardView) view.findViewById(R.id.card_view_ads_item);
			FrameLayout.LayoutParams imageparam = (FrameLayout.LayoutParams) cardView.getLayoutParams();
			// At a width of 1080 pixels the card is 308 wide and 322 tall after the casts
			// truncate, and the icon is 180 square.
			imageparam.width = (int) (AppHelper.screenWidth / 3.5);
			imageparam.height = (int) (AppHelper.screenWidth / 3.35);
			LinearLayout.LayoutParams iconparam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			iconparam.width = AppHelper.screenWidth / 6;
			iconparam.height = AppHelper.screenWidth / 6;
		}

		@Override
		public final void onClick(View argView) {
			// The adapter position indexes appUrls, which lines up with the names bound in
			// onBindViewHolder because all three lists were filled together.
			int position = getAdapterPosition();
			String url = appUrls.get(position);
			Uri uri = Uri.parse(url);
			Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
			gotoPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(gotoPlayStore);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	/**
	 * Makes the view pulse between 60% and full opacity, 300 ms each way, reversing forever until
	 * the view's animation is cleared.
	 */
	public void setAlphaAnimation(View view) {
		Animation alphaAnimation = new AlphaAnimation(0.6f, 1);
		alphaAnimation.setDuration(300);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit screen instead of closing this one; this screen finishes only when
		// uiHandler receives message 111.
		Intent intent = new Intent(this, Activity_Exit.class);
		this.startActivity(intent);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Only checks that an active network exists; its connection state is not read.
		return activeNetworkInfo != null;
	}

	@Override
	public void onClick(View v) {
		Intent intent1;
		// The rate button opens the Setting screen, and the more button opens the store's
		// developer page built from the developerName string resource.
		if (v == rateUsButton) {
			intent1 = new Intent(this, Setting.class);
			this.startActivity(intent1);
		} else if (v == moreButton) {
			intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + this.getResources().getString(R.string.developerName)));
			startActivity(intent1);
		} else{
			// Opening the image tabs needs both a network and storage permission; without the
			// permission, this tap only asks for it, and the tabs open on a later tap once the
			// check passes.
			if(v == goToImageButton){
				if(isNetworkAvailable()) {
					if (ActivityCompat.checkSelfPermission(Activity_Home.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// True after an earlier plain denial, so a dialog explains the request
						// before asking again with request code 100.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_Home.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_Home.this);
							alertDialogBuilder.setTitle("Need Storage Permission");
							alertDialogBuilder.setMessage("This app needs storage permission.");
							alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									ActivityCompat.requestPermissions(Activity_Home.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
								}
							});
							alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							alertDialogBuilder.show();
						} else if (permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
							//Previously Permission Request was cancelled with 'Dont Ask Again',
							// Redirect to Settings after showing Information about why you need the permission

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_Home.this);
							alertDialogBuilder.setTitle("Need Storage Permission");
							alertDialogBuilder.setMessage("This app needs storage permission.");
							alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											permissionSettingsOpened = true;
											Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											Uri uri = Uri.fromParts("package", getPackageName(), null);
											intent.setData(uri);
											// Opens this app's details page in system settings
											// with request code 101, and permissionSettingsOpened
											// records that the user was sent there.
											startActivityForResult(intent, 101);
											Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
										}
									});
									alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									});
							alertDialogBuilder.show();
						} else {
							//just request the permission
							ActivityCompat.requestPermissions(Activity_Home.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
						}
						// Written after every branch above, so from the second tap on, a denied
						// permission with no rationale is taken as "don't ask again" and routed to
						// the settings dialog.
						SharedPreferences.Editor editor = permissionPrefs.edit();
						editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
						editor.commit();
					} else {
							// Reached only when the permission is already granted and a network
							// exists.
							intent1 = new Intent(Activity_Home.this, ScrollableTabsActivity.class);
							startActivity(intent1);
					}
				}else{
					Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
				}
			}else if(v == favouriteButton){
				// Favourites opens without a network check, unlike the image and recommend
				// buttons.
				startActivity(new Intent(Activity_Home.this,MyImageViewer.class));
			}
			else{
				// statusButton matches no branch, so tapping it does nothing in this handler.
				if(v == recommendButton){
					if(isNetworkAvailable()) {
						intent1 = new Intent(this, ScrollableTabsActivity1.class);
						this.startActivity(intent1);
					}else{
						Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
