package com.obroria.goodmorningimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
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
    Bitmap loadedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        int uid = Integer.parseInt(getIntent().getStringExtra("Index"));
        int position = Integer.parseInt(getIntent().getStringExtra("Key"));
        String name = ImagesFragment.productsOfUid(uid).get(position).get("name");

        d_2.a().a(e_2.a(this));
        c_2.a optionsBuilder = new c_2.a();
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        d_2.a().a(ScrollableTabsActivity.imageBaseUrl + name, (ImageView) findViewById(R.id.show_image),
                optionsBuilder.a(), new com.d.a.b.f.c() {
                    @Override
                    public void a(String imageUri, View view, Bitmap loadedImage) {
                        loadedBitmap = loadedImage;
                    }
                });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadedBitmap == null) {
                    return;
                }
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
