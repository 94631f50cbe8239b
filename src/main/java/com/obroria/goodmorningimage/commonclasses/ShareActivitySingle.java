/*
 * Shows one saved photo with share, wallpaper, feedback and rating actions, plus an interstitial
 * ad, a pulsing banner image and a grid of promoted apps. onCreate reads the photo path from the
 * "SELECTED_PHOTO" extra and wires the buttons, then calls loadInterstitialAd; loadAdGrid runs
 * only when a connection is active and copies Activity_Home.gridAds into three parallel lists that
 * AdsAdapter and AdViewHolder read by the same position. The wallpaper action checks storage
 * permission, then saveImageToStorage renders the displayed ImageView to a PNG, which is decoded
 * and set as wallpaper. onActivityResult overwrites the selected photo file with an edited image
 * returned under request code 0, and shared state is read from static fields of Activity_Home,
 * AppHelper, SharedBitmaps and InterstitialHolder.
 */
package com.obroria.goodmorningimage.commonclasses;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obroria.goodmorningimage.Activity_Home;
import com.obroria.goodmorningimage.AdLoadListener;
import com.obroria.goodmorningimage.InterstitialHolder;
import com.obroria.goodmorningimage.MyImageViewer;
import com.obroria.goodmorningimage.SharedBitmaps;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.romanticpicture2018.saveandshare.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Full-screen activity whose listeners all act on the single path in selectedPhotoPath.
 */
public class ShareActivitySingle extends Activity {
    Button feedbackButton, rateNowButton, wallpaperButton, myCreationButton;
    String selectedPhotoPath;
    ImageView backgroundBlurLayer, loadingAdView;
    ImageView moreButton, facebookButton, instagramButton, whatsappButton,shareImage;
    Toolbar toolbar;
    File imageFile;
    int screenWidth, screenHeight;

    /**
     * Parallel lists filled together by loadAdGrid, so index i in each of the three refers to the
     * same gridAds entry; the adapter sizes itself from adNames, binds titles from adAppNames and
     * opens adUrls on click.
     */
    private ArrayList<String> adNames = new ArrayList<String>();
    private ArrayList<String> adAppNames = new ArrayList<String>();
    private ArrayList<String> adUrls = new ArrayList<>();

    private String categoryUrl = "http://www.picturehub.example/Adminpanel/CategoryJson.php?category";
    private String productUrl = "http://www.picturehub.example/Adminpanel/CategoryJson.php?product&id=";
    private String imageBaseUrl = "http://www.picturehub.example/Adminpanel/image/";
    private String adzUrl = "http://www.picturehub.example/Adminpanel/CategoryJson.php?adz";
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    /**
     * Holds the ad created by the latest loadInterstitialAd call that found no loaded ad in
     * InterstitialHolder; the listeners read this static field when loading finishes and show it.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Number of columns in the promotion grid.
     */
    private int spanCount = 3;
    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network the info is null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    int adLimit = 21;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the title removal and
        // full-screen flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_single);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The launching intent must carry extras with this key; the string is used as a file path
        // by the share, wallpaper and copy code and as a URI for the preview.
        selectedPhotoPath = getIntent().getExtras().getString("SELECTED_PHOTO");
        Logger.log("SELECTED_ @ FilePath= " + selectedPhotoPath);
        // Sets the shared display mode to 1 for other code that reads AppHelper.displayMode.
        AppHelper.displayMode = 1;
        // Pixel size captured once here and later passed to suggestDesiredDimensions when a
        // wallpaper is set.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        isNetworkAvailable();
        // Offline, the promotion grid gets no adapter and stays empty.
        if (isNetworkAvailable()) {
            loadAdGrid();
        }
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        loadingAdView = (ImageView) findViewById(R.id.loadingadd);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);
        feedbackButton = (Button) findViewById(R.id.btn_feedbak);
        rateNowButton = (Button) findViewById(R.id.btn_ratenow);
        wallpaperButton = (Button) findViewById(R.id.setwallpaper);
        myCreationButton=(Button)findViewById(R.id.GotoMyCreateion);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        backgroundBlurLayer.setImageResource(R.drawable.gradient_bkg);


        shareImage = (ImageView) findViewById(R.id.img_share_single);

        imageFile = new File(selectedPhotoPath);

        // The preview is what saveImageToStorage later draws into the wallpaper PNG, so changing
        // this view changes the saved image.
        shareImage.setImageURI(Uri.parse(selectedPhotoPath));
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each share button builds its file URI at click time, so a photo overwritten in
                // onActivityResult is shared in its new form.
                Uri contenturi = Uri.fromFile(new File(selectedPhotoPath));

                String shareBody = "Made with #" + getResources().getString(R.string.app_name) + " android app";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contenturi);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
                // Setting a package limits the send intent to that one app; the chooser wrapping
                // it is what is started.
                sharingIntent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(sharingIntent, "Share to"));

            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri contenturi = Uri.fromFile(new File(selectedPhotoPath));

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contenturi);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app");
                sharingIntent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(sharingIntent, "Share to"));
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Uri contenturi = Uri.fromFile(new File(selectedPhotoPath));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contenturi);
                // This target gets an empty caption instead of the promotional text.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
                sharingIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(sharingIntent, "Share to"));
            }
        });
        // No package is set, so any app that accepts an image send appears in the chooser.
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri contenturi = Uri.fromFile(new File(selectedPhotoPath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, contenturi);
                startActivity(Intent.createChooser(share, "Share photo"));
            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShareActivitySingle.this,MyImageViewer.class);
                startActivity(intent);
            }
        });
        // Asks for confirmation first; only the positive answer goes on to the permission check
        // and the save.
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ShareActivitySingle single= ShareActivitySingle.this;
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(single);
                confirmBuilder.setMessage("Do you want to set Image for Wallpaper.");
                // dialog is cancelable
                confirmBuilder.setCancelable(true);
                confirmBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Without storage permission there are three paths: the rationale
                                // dialog when the system says one should be shown, a settings
                                // redirect when the stored flag says the permission was asked for
                                // before, or a plain request. For example, first tap: flag false,
                                // no rationale, so request and set flag; after one denial the
                                // rationale dialog appears; after a denial with no rationale left,
                                // flag true sends the user to app settings.
                                if (ActivityCompat.checkSelfPermission(single, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(single, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                        AlertDialog.Builder alertDialogBuilder;
                                        alertDialogBuilder = new AlertDialog.Builder(single);
                                        alertDialogBuilder.setTitle("Need Storage Permission");
                                        alertDialogBuilder.setMessage("This app needs storage permission.");
                                        alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                // Request code 100; granting here does not resume
                                                // the save, the user must tap the wallpaper button
                                                // again.
                                                ActivityCompat.requestPermissions(single, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        alertDialogBuilder.show();
                                    } else if (Activity_Home.permissionPrefs.getBoolean("android.permission.WRITE_EXTERNAL_STORAGE", false)) {

                                        AlertDialog.Builder alertDialogBuilder;
                                        alertDialogBuilder = new AlertDialog.Builder(single);
                                        alertDialogBuilder.setTitle("Need Storage Permission");
                                        alertDialogBuilder.setMessage("This app needs storage permission.");
                                        alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                // Sets a shared flag in Activity_Home for other code
                                                // to see that the settings screen was opened.
                                                Activity_Home.permissionSettingsOpened = true;
                                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", single.getPackageName(), null));
                                                // Request code 101 reaches onActivityResult, which
                                                // acts only on code 0, so the return from settings
                                                // changes nothing here.
                                                single.startActivityForResult(intent, 101);
                                                Toast.makeText(single.getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        alertDialogBuilder.show();
                                    } else {
                                        //just request the permission
                                        ActivityCompat.requestPermissions(single, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                                    }
                                    // Recorded after each path that lacked the permission, so a
                                    // later denial without rationale is taken as a permanent
                                    // refusal; commit writes synchronously.
                                    SharedPreferences.Editor editor = Activity_Home.permissionPrefs.edit();
                                    editor.putBoolean("android.permission.WRITE_EXTERNAL_STORAGE", true);
                                    editor.commit();
                                } else {
                                    // Returns a File even when writing failed, which is why
                                    // existence is checked before use.
                                    File f = single.saveImageToStorage();

                                    WallpaperManager wpm = WallpaperManager.getInstance(single.getApplicationContext());
                                    try {
                                        if (f.exists()) {
                                            // Showing or loading the interstitial happens each
                                            // time a wallpaper is set, in addition to the call in
                                            // onCreate.
                                            single.loadInterstitialAd();
                                            Bitmap bitmap;
                                            // get instance of WallpaperManager
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(single.getApplicationContext());
                                            if (f != null) {
                                                // The wallpaper is decoded from the freshly written
                                                // PNG, so it has the preview view's pixel size, not
                                                // the original photo's.
                                                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                                                myWallpaperManager.setBitmap(bitmap);
                                                // Hints the launcher to use the screen size read in
                                                // onCreate.
                                                myWallpaperManager.suggestDesiredDimensions(single.screenWidth, single.screenHeight);
                                            }
                                        }
                                    } catch (IOException e) {
                                        // A failed setBitmap is only logged; no message reaches
                                        // the user.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                confirmBuilder.setNegativeButton("No",

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                            }
                        });

                AlertDialog confirmDialog = confirmBuilder.create();
                confirmDialog.show();
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the display size from the window manager so the report carries the current
                // pixel height and width.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                final PackageManager pm = getApplicationContext().getPackageManager();
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Subject is the app name with the version name appended directly, e.g. name
                // "Pics" and version "1.2" give "Pics1.2".
                String version = pi.versionName;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The rfc822 type asks the chooser for apps that handle email messages.
                sendIntent.setType("message/rfc822");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
                // Body lists device name, SDK level and display size, followed by a prompt for the
                // user's problem.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n Device :" + getDeviceName() + "\n SystemVersion:" + Build.VERSION.SDK_INT + "\n Display Height  :" + height + "px\n Display Width  :" + width + "px\n\n Please write your problem to us we will try our best to solve it .." + "\n" + "");
                startActivity(Intent.createChooser(sendIntent, "Send Email"));
            }
        });
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app; if nothing handles it, the web page
                    // for the same package id is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        // Runs on every creation of this screen, so an ad can appear as soon as the photo is
        // shown.
        loadInterstitialAd();


        // The banner uses entry index 6, so the list needs at least seven entries; with fewer, the
        // view keeps its layout state and gets no click handler.
        if (Activity_Home.bannerAds != null && Activity_Home.bannerAds.size() > 6) {


            try {
                // The view is hidden while loading and on cancel or failure, and shown only once
                // the image has arrived.
                ImageLoader.getInstance().displayImage(Activity_Home.imageBaseUrl + Activity_Home.bannerAds.get(6).get("name").toString(), loadingAdView, Activity_Home.displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        loadingAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loadingAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        loadingAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        loadingAdView.setVisibility(View.GONE);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadingAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecks the static list at click time, since it may have changed after
                    // onCreate.
                    if (Activity_Home.bannerAds != null && Activity_Home.bannerAds.size() > 6) {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerAds.get(6).get("url").toString()));
                        startActivity(browserIntent);
                    }

                }
            });
        }
        // The pulse runs whether or not a banner image was loaded.
        setAlphaAnimation(loadingAdView);
    }

    /**
     * If InterstitialHolder already has a loaded ad it is shown at once; if that holder is null or
     * still loading, a new ad with the R.string.inter_ad unit id is requested and shown from
     * onAdLoaded, so it appears whenever loading ends. Both fallback branches build the same ad
     * and listener.
     */
    final void loadInterstitialAd() {
        Logger.log("1111111");
        if (InterstitialHolder.interstitialAd != null) {
            if (InterstitialHolder.interstitialAd.isLoaded()) {
                InterstitialHolder.interstitialAd.show();
            } else {
                interstitialAd = new InterstitialAd(ShareActivitySingle.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                // AdLoadListener receives this activity; the overrides only add the show call on
                // load and otherwise defer to it.
                interstitialAd.setAdListener(new AdLoadListener(this) {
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
            interstitialAd = new InterstitialAd(ShareActivitySingle.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdLoadListener(this) {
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
     * Draws the preview ImageView at its current size into an ARGB bitmap, so the view must be
     * laid out with non-zero width and height or createBitmap throws. A view 1080 by 900 pixels
     * yields a 1080 by 900 PNG regardless of the source photo.
     */
    final File saveImageToStorage() {
        Calendar c = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(shareImage.getWidth(), shareImage.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareImage.draw(canvas);
        SharedBitmaps.firstBitmap = null;
        // Publishes the rendered bitmap through SharedBitmaps for other screens.
        SharedBitmaps.firstBitmap = bitmap;

        String fileName = "" + getResources().getString(R.string.app_name);
        String strDirectory = Environment.getExternalStorageDirectory().toString();
        // Folder named after the app, directly under the external storage root; it is created only
        // when missing.
        File myDirectory = new File(strDirectory + "/" + fileName);
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        // Name is "image" plus the current time in milliseconds and ".png", so saves made at
        // different milliseconds do not overwrite each other.
        String fname =  "image" + c.getTimeInMillis() + ".png";
        File file = new File(myDirectory, fname);


        try {
            OutputStream fOutputStream = null;
            fOutputStream = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

            fOutputStream.flush();
            // Closing before the scan ensures the media scanner sees the complete file.
            fOutputStream.close();
            // The scan is requested and the toast shown once the PNG is written.
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        // Completion is ignored; the scan only makes the image visible to gallery
                        // apps.
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            Toast.makeText(ShareActivitySingle.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure is logged only and the same File is still returned, so callers must
            // check that it exists.
            e.printStackTrace();
        }

        return file;
    }


    /**
     * Fades between 60% and full opacity, 300 ms each way, reversing forever, so one full pulse
     * takes 600 ms.
     */
    public void setAlphaAnimation(View v) {
        AlphaAnimation alpha = new AlphaAnimation(0.6F, 1.0F);
        alpha.setDuration(300);
        alpha.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        alpha.setRepeatMode(Animation.REVERSE); // Reverse animation at the end
        // so the view will fade
        // back in

        v.startAnimation(alpha);
    }

    /**
     * Acts only on request code 0 with RESULT_OK, reading the edited image's URI string from the
     * "ImageUri" extra; other codes, such as 101 from the settings screen, fall through untouched.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        BufferedInputStream bin = null;
        BufferedOutputStream bos = null;
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri imgPath = Uri.parse(data.getStringExtra("ImageUri"));

                // ImageView skips setImageURI when the URI equals the current one, so clearing the
                // drawable first forces the new image to load.
                shareImage.setImageDrawable(null);
                shareImage.setImageURI(imgPath);

                String tempFilePath = imgPath.getPath();
                // Copy the edited image over the selected photo

                try {
                    bin = new BufferedInputStream(new FileInputStream(
                            tempFilePath));
                    // Opened with append false, so the selected photo file is truncated and
                    // replaced, not extended.
                    bos = new BufferedOutputStream(new FileOutputStream(
                            selectedPhotoPath, false));

                    byte buffer[] = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte file is read
                    // as 1024, 1024 and 452 bytes.
                    while ((length = bin.read(buffer)) != -1) {
                        bos.write(buffer, 0, length);
                    }

                } catch (IOException e) {

                } finally {

                    // Both streams are closed in finally whether or not the copy succeeded; copy
                    // and close errors are swallowed.
                    try {
                        if (bin != null) {
                            bin.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home or up item closes this screen; the item is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {

            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Uses the model alone when it already begins with the manufacturer, otherwise joins them; the
     * check is case-sensitive, so manufacturer "acme" with model "X1" gives "Acme X1", while
     * "Acme" with "acme x1" gives "Acme acme x1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace; null or empty input is
     * returned as is. Non-letters do not clear the flag, so "1abc def" becomes "1Abc Def".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Appends every gridAds entry's "appname", "name" and "url" values to the three lists, then
     * attaches a three-column grid; any exception is logged and leaves the grid without an
     * adapter.
     */
    private void loadAdGrid() {
        try {

            Log.e(">>>...logger = ", "JSON...i =   HomeScreen.add1_100  = " + Activity_Home.gridAds);

            for (int i = 0; i < Activity_Home.gridAds.size(); i++) {

                adAppNames.add(Activity_Home.gridAds.get(i).get("appname"));
                adNames.add(Activity_Home.gridAds.get(i).get("name"));
                adUrls.add(Activity_Home.gridAds.get(i).get("url"));
            }


            // spanCount gives three columns; setHasFixedSize tells the RecyclerView that item
            // changes do not resize it.
            GridLayoutManager layoutManager11 = new GridLayoutManager(this, spanCount);
            RecyclerView rView11 = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView11.setHasFixedSize(true);
            rView11.setLayoutManager(layoutManager11);
            // The adapter receives adNames, so the item count equals the number of gridAds entries
            // copied above.
            AdsAdapter adapter11 = new AdsAdapter(this, adNames);
            rView11.setAdapter(adapter11);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inner class so binding can read the activity's adAppNames and adNames by position; its own
     * list only sets the item count.
     */
    public final class AdsAdapter
            extends
                RecyclerView.Adapter {

        /**
         * Replaced by the list passed to the constructor.
         */
        ArrayList<String> adUrlList = new ArrayList<String>();

        private Context context;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with a null parent, so layout attributes on the item's root are not
            // applied; the view holder sets sizes itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            AdViewHolder holder = (AdViewHolder) viewHolder;
            TextView appnameasads = holder.appNameText;
            ImageView img = holder.adImage;

            // Position i indexes adAppNames and adNames together, relying on loadAdGrid filling
            // them in step.
            appnameasads.setText(adAppNames.get(i));
            // Each override only calls the base listener, so loading adds no behaviour beyond the
            // display options.
            SimpleImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }
            };
            // Image URL is Activity_Home.imageBaseUrl followed by the entry's "name" value.
            ImageLoader.getInstance().displayImage(Activity_Home.imageBaseUrl + adNames.get(i), img, Activity_Home.displayOptions, animateFirstListener);
        }

        @Override
        public int getItemCount() {
            // Logs the item count on every call.
            Log.e(">>>...logger = ", "JSON....url lenth = " + adUrlList.size());

            return adUrlList.size();
        }

        public AdsAdapter(Context context, ArrayList<String> adUrlList) {
            this.context = context;
            this.adUrlList = adUrlList;
        }
    }

    /**
     * Sizes the card and icon from AppHelper.baseSize: with baseSize 1080 the card is 308 by 322
     * pixels and the icon 180 by 180. The casts require the card to sit in a FrameLayout and the
     * image in a LinearLayout.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView appNameText;
        ImageView adImage;
        CardView adCard;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The whole item is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            adImage = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appNameText = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            adCard = (CardView) itemView.findViewById(R.id.card_view_ads_item);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adCard.getLayoutParams();
            layoutParams.width = (int) ((AppHelper.baseSize / 3.5));
            layoutParams.height = (int) ((AppHelper.baseSize / 3.35));

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
            linearParams.width = (AppHelper.baseSize / 6);
            linearParams.height = (AppHelper.baseSize / 6);

        }

        @Override
        public void onClick(View v) {
            // The holder position indexes adUrls, the list parallel to the titles and images bound
            // above.
            int position = getAdapterPosition();
            String urlofApp = adUrls.get(position);
            Uri uri = Uri.parse(urlofApp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the link in a separate task, as its own document, and keeps it out of the back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // On ActivityNotFoundException it retries the same URI without the task flags.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(urlofApp)));

            }

        }
    }
}
