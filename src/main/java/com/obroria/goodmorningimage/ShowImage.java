/*
 * Finds its picture by rebuilding the uid's filtered list from ScrollableTabsActivity.productList
 * and indexing it with the position. It then loads imageBaseUrl followed by the product's "name"
 * into the view. The bitmap is handed to the editor through SharedBitmaps.firstBitmap only after
 * the loader reports completion, and until then Edit does nothing. Back sets the static adPending
 * flag before the normal back handling.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.romanticpicture2018.saveandshare.R;

/**
 * Shows picture "Key" (a position) of the tab whose uid is "Index"; "Edit" hands it to
 * MainActivity.
 */
public class ShowImage extends Activity {

    /**
     * Set on Back, so ScrollableTabsActivity tries an interstitial when it resumes.
     */
    public static boolean adPending = false;
    /**
     * Null until onLoadingComplete assigns it; the Edit button's guard relies on this.
     */
    Bitmap loadedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        // A missing or non-numeric extra makes parseInt throw NumberFormatException.
        int uid = Integer.parseInt(getIntent().getStringExtra("Index"));
        int position = Integer.parseInt(getIntent().getStringExtra("Key"));
        // The position only points at the tapped picture if productList still holds the same
        // products in the same order as when the grid was built.
        String name = ImagesFragment.productsOfUid(ScrollableTabsActivity.productList, uid).get(position).get("name");

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // Caches like the grid, but with no placeholder drawables and the default bitmap config.
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        ImageLoader.getInstance().displayImage(ScrollableTabsActivity.imageBaseUrl + name, (ImageView) findViewById(R.id.show_image),
                optionsBuilder.build(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadedBitmap = loadedImage;
                    }
                });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadedBitmap == null) {
                    return;
                }
                // The full loaded bitmap becomes MainActivity's starting picture.
                SharedBitmaps.firstBitmap = loadedBitmap;
                startActivity(new Intent(ShowImage.this, MainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        adPending = true;
        super.onBackPressed();
    }
}
