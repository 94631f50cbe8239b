/*
 * Receives its picture through SharedBitmaps rather than intent extras. onCreate takes
 * firstBitmap, first copying secondBitmap into it when selectedAction is 1. The crop button writes
 * the shown bitmap back to firstBitmap before opening CropActivity. Saving writes a PNG into a
 * folder named after the app on external storage and passes the file's absolute path to
 * ShareActivitySingle as "SELECTED_PHOTO".
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obroria.goodmorningimage.commonclasses.ShareActivitySingle;
import com.romanticpicture2018.saveandshare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Shows the picture being edited; "Crop" opens CropActivity, "Save" writes the picture as a PNG
 * into the app folder and opens ShareActivitySingle on that file.
 */
public class MainActivity extends Activity {
    /**
     * 1 when CropActivity has just put its crop in SharedBitmaps.secondBitmap; read once.
     */
    public static int selectedAction;
    ImageView imageView;
    Bitmap shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageView = (ImageView) findViewById(R.id.iv_main);
        // The flag is cleared here so that a later recreation of this screen does not pick up
        // secondBitmap again.
        if (selectedAction == 1) {
            selectedAction = 0;
            SharedBitmaps.firstBitmap = SharedBitmaps.secondBitmap;
        }
        shownBitmap = SharedBitmaps.firstBitmap;
        imageView.setImageBitmap(shownBitmap);

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CropActivity takes its input from firstBitmap, so firstBitmap is set just before
                // CropActivity starts.
                SharedBitmaps.firstBitmap = shownBitmap;
                startActivity(new Intent(MainActivity.this, CropActivity.class));
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File myDirectory = new File(Environment.getExternalStorageDirectory(),
                        getResources().getString(R.string.app_name));
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // below throws and the failure toast is shown.
                myDirectory.mkdirs();
                // A millisecond timestamp keeps names apart, giving names of the form
                // image<millis>.png.
                File file = new File(myDirectory, "image" + Calendar.getInstance().getTimeInMillis() + ".png");
                try {
                    OutputStream fOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    shownBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    fOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                    // Returning here means ShareActivitySingle only receives a path whose write
                    // completed without an IOException.
                    return;
                }
                Toast.makeText(MainActivity.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MainActivity.this, ShareActivitySingle.class);
                intent.putExtra("SELECTED_PHOTO", file.getAbsolutePath());
                startActivity(intent);
            }
        });
    }
}
