/*
 * Lets the user rotate, flip and then crop the picture in SharedBitmaps.firstBitmap, and hands the
 * result to MainActivity. Each rotate or flip adds one step to a single shared Matrix and rebuilds
 * the preview from the unchanged first bitmap, so the steps add up without reworking an already
 * transformed copy. OK stores the crop in SharedBitmaps.secondBitmap, sets
 * MainActivity.selectedAction to 1, opens MainActivity and closes this screen.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroria.goodmorningimage.commonclasses.AppHelper;
import com.romanticpicture2018.saveandshare.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends Activity {
    CropImageView cropImageView;
    ImageView rotateLeftView;
    ImageView rotateRightView,flipVerticalView,flipHorizontalView;
    ImageView backView;
    AppHelper appHelper = AppHelper.getInstance();
    /**
     * Latest preview built from firstBitmap and transformMatrix; the crop is read back from
     * cropImageView, not from this field.
     */
    Bitmap editedBitmap;
    /**
     * Source size, refreshed only by the flip handlers just before they build a bitmap.
     */
    int bitmapHeight,bitmapWidth;
    /**
     * Running total of every turn and flip since the screen opened and never reset, so two left
     * turns and one right turn leave a net -90 degrees.
     */
    Matrix transformMatrix;
    TextView buttonOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        rotateLeftView = (ImageView)findViewById(R.id.iv_left);
        rotateRightView = (ImageView)findViewById(R.id.iv_right);
        cropImageView = (CropImageView)findViewById(R.id.cropImageView);
        buttonOk = (TextView) findViewById(R.id.btn_ok);
        flipVerticalView = (ImageView)findViewById(R.id.iv_flip_vertical);
        flipHorizontalView = (ImageView)findViewById(R.id.iv_flip_horizontal);
        transformMatrix = new Matrix();
        backView = (ImageView)findViewById(R.id.ic_img_back);
        // The rotate and flip handlers also read this shared bitmap as their source.
        cropImageView.setImageBitmap(SharedBitmaps.firstBitmap);
        // A free aspect ratio lets the crop frame take any width and height.
        cropImageView.setFixedAspectRatio(false);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rotateLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postRotate applies the turn after all earlier steps, so it turns the image as
                // currently shown; createBitmap sizes the output to the rotated bounds, so a
                // 400x300 source comes back as 300x400.
                transformMatrix.postRotate(-90 );
                editedBitmap = Bitmap.createBitmap(SharedBitmaps.firstBitmap, 0, 0,
                        SharedBitmaps.firstBitmap.getWidth(), SharedBitmaps.firstBitmap.getHeight(),
                        transformMatrix,
                        true);
                cropImageView.setImageBitmap(editedBitmap);

            }
        });
        rotateRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transformMatrix.postRotate(90 );
                editedBitmap = Bitmap.createBitmap(SharedBitmaps.firstBitmap, 0, 0,
                        SharedBitmaps.firstBitmap.getWidth(), SharedBitmaps.firstBitmap.getHeight(),
                        transformMatrix,
                        true);
                cropImageView.setImageBitmap(editedBitmap);
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before MainActivity is started so the value is already in place when that
                // screen opens.
                MainActivity.selectedAction = 1;
                // Only the area inside the crop frame of the transformed preview is kept.
                SharedBitmaps.secondBitmap = cropImageView.getCroppedImage();
                Intent intent = new Intent(CropActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing here means going back from MainActivity does not return to this crop
                // screen.
                finish();
            }
        });
        flipHorizontalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedBitmaps.firstBitmap != null) {
                    bitmapWidth = SharedBitmaps.firstBitmap.getWidth();
                    bitmapHeight = SharedBitmaps.firstBitmap.getHeight();
                    // preScale puts the mirror before every earlier step, so it acts on the source
                    // axes, not on the image as shown; after a quarter turn it appears as a
                    // top-to-bottom flip, and two presses cancel out.
                    transformMatrix.preScale(-1.0f, 1.0f);
                    try {
                        editedBitmap = Bitmap.createBitmap(SharedBitmaps.firstBitmap, 0, 0,
                                bitmapWidth, bitmapHeight, transformMatrix, false);
                        cropImageView.setImageBitmap(editedBitmap);
                        return;
                    } catch (Exception e) {
                        // falls through to the toast below
                    }
                }
                // Reached when no first bitmap is set or building the flipped bitmap threw.
                Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
            }
        });
        flipVerticalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedBitmaps.firstBitmap != null) {
                    bitmapWidth = SharedBitmaps.firstBitmap.getWidth();
                    bitmapHeight = SharedBitmaps.firstBitmap.getHeight();
                    // Turns the image upside down in its original orientation.
                    transformMatrix.preScale(1.0f, -1.0f);
                    try {
                        editedBitmap = Bitmap.createBitmap(SharedBitmaps.firstBitmap, 0, 0,
                                bitmapWidth, bitmapHeight, transformMatrix, true);
                        cropImageView.setImageBitmap(editedBitmap);
                        return;
                    } catch (Exception e) {
                        // falls through to the toast below
                    }
                }
                Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves without writing secondBitmap, so nothing from this screen reaches MainActivity.
        super.onBackPressed();
    }

}
