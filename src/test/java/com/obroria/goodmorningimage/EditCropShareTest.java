/*
 * Drives the edit, crop, save and share screens under Robolectric, passing pictures between
 * activities through the static fields SharedBitmaps.firstBitmap, SharedBitmaps.secondBitmap and
 * MainActivity.selectedAction. Each test seeds those fields before building an activity, then
 * reads the intent that activity started from its shadow and builds the next activity from it.
 * Share tests first call home(), which serves the catalogue and waits for Activity_Home.gridAds to
 * fill. They then call save() to write a PNG, and only then build ShareActivitySingle. The helpers
 * shown, next, chosen and yes read the displayed bitmap, check the next started activity, unwrap a
 * chooser and confirm a dialog.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.goodmorningimage.commonclasses.ShareActivitySingle;
import com.romanticpicture2018.saveandshare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditCropShareTest {
    /**
     * A 40 by 20 picture is wider than tall, so a quarter turn visibly swaps width and height and
     * can't pass for an unrotated picture.
     */
    private static final int W = 40, H = 20;

    @Before
    public void setUp() {
        // selectedAction is static and outlives a single test in the same process, so it is reset
        // here; otherwise draggedCropGoesBackToMain could see a 1 left over from an earlier test.
        MainActivity.selectedAction = 0;
    }

    @Test
    public void editFromShowImageShowsThePictureInMain() throws Exception {
        // The catalogue must be served before the tabs activity starts, because productList fills
        // asynchronously and waitUntil pumps the main looper for up to 15 s until it is non-empty.
        home();
        Robolectric.buildActivity(ScrollableTabsActivity.class).setup();
        assertTrue(Harness.waitUntil(() -> !ScrollableTabsActivity.productList.isEmpty()));
        // Both extras are strings. The lookup below fetches the same picture as entry 1 of uid 2
        // in productList, and its served file is what the shown pixel is compared with.
        Intent open = new Intent().putExtra("Index", "2").putExtra("Key", "1");
        ShowImage show = Robolectric.buildActivity(ShowImage.class, open).setup().get();
        // The picture loads off the main thread, so editing before loadedBitmap is set would have
        // nothing to pass on.
        assertTrue(Harness.waitUntil(() -> show.loadedBitmap != null));
        show.findViewById(R.id.edit).performClick();
        // Replaying the intent that ShowImage started gives MainActivity exactly the extras that
        // the edit button put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(show, MainActivity.class)).setup().get();
        String name = ImagesFragment.productsOfUid(ScrollableTabsActivity.productList, 2).get(1).get("name");
        // The bitmap is read straight from the server's data folder on disk. One matching pixel
        // then ties iv_main to that specific file rather than to some other catalogue picture.
        Bitmap served = BitmapFactory.decodeFile("stubs/server/data/images/" + name);
        assertEquals(served.getPixel(24, 24), shown(main, R.id.iv_main).getPixel(24, 24));
    }

    @Test
    public void cropRotatesAndFlips() {
        Bitmap picture = picture();
        CropActivity crop = crop(picture);
        // Rotating right turns 40x20 into 20x40. A clockwise turn sends the original top-left
        // pixel (0,0) to the top-right (19,0) and the bottom-left pixel (0,19) to the top-left
        // (0,0), and the two asserts below check exactly that.
        crop.findViewById(R.id.iv_right).performClick();
        Bitmap turned = shown(crop, R.id.cropImageView);
        assertEquals(H, turned.getWidth());
        assertEquals(W, turned.getHeight());
        assertEquals(picture.getPixel(0, 0), turned.getPixel(H - 1, 0));
        assertEquals(picture.getPixel(0, H - 1), turned.getPixel(0, 0));

        // A fresh CropActivity is built for each flip, so both flips start from the unrotated
        // picture instead of stacking on the previous operation.
        crop = crop(picture);
        crop.findViewById(R.id.iv_flip_horizontal).performClick();
        Bitmap mirrored = shown(crop, R.id.cropImageView);
        crop = crop(picture);
        crop.findViewById(R.id.iv_flip_vertical).performClick();
        Bitmap upsideDown = shown(crop, R.id.cropImageView);
        // Every pixel is checked. For example, mirrored (0,5) must equal picture (39,5), and
        // upsideDown (3,0) must equal picture (3,19).
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                assertEquals(picture.getPixel(W - 1 - x, y), mirrored.getPixel(x, y));
                assertEquals(picture.getPixel(x, H - 1 - y), upsideDown.getPixel(x, y));
            }
        }
    }

    @Test
    public void draggedCropGoesBackToMain() {
        Bitmap picture = picture();
        CropActivity crop = crop(picture);
        View view = crop.findViewById(R.id.cropImageView);
        // The drag runs from the right edge to the centre at mid height, with all three events
        // sharing one timestamp. The width check below expects this to narrow the crop while the
        // full height of H is kept.
        int y = view.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() - 1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.getWidth() / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2, y, 0));
        crop.findViewById(R.id.btn_ok).performClick();

        // Pressing OK leaves the result in SharedBitmaps.secondBitmap, sets selectedAction to 1
        // and finishes the crop screen. MainActivity must then show that very object, which is why
        // assertSame is used rather than a pixel comparison.
        Bitmap cropped = SharedBitmaps.secondBitmap;
        assertEquals(1, MainActivity.selectedAction);
        assertTrue(cropped.getWidth() < W);
        assertEquals(H, cropped.getHeight());
        // The bottom-left pixel survives unchanged because only the right edge was dragged.
        assertEquals(picture.getPixel(0, H - 1), cropped.getPixel(0, H - 1));
        assertTrue(crop.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(crop, MainActivity.class)).setup().get();
        assertSame(cropped, shown(main, R.id.iv_main));
    }

    @Test
    public void saveWritesPngAndOpensShare() {
        Bitmap picture = picture();
        // The SELECTED_PHOTO extra of the intent that MainActivity started holds the path of the
        // written file.
        File file = new File(save(picture).getStringExtra("SELECTED_PHOTO"));
        // The file goes into a folder named after the app_name string resource, directly under the
        // external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), appName()), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        // sameAs compares dimensions and every pixel, which holds here only because PNG is
        // lossless.
        assertTrue(picture.sameAs(BitmapFactory.decodeFile(file.getPath())));
    }

    @Test
    public void shareButtonsSendTheFileToTheirApp() throws Exception {
        ShareActivitySingle share = share();
        Uri file = Uri.fromFile(new File(share.getIntent().getStringExtra("SELECTED_PHOTO")));
        // The two arrays are paired by index. The last button, more, expects a null package,
        // meaning its send intent is left open to any app in the chooser.
        int[] buttons = {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.more};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // Each button starts a chooser; chosen checks the chooser action and returns the send
            // intent wrapped inside it.
            Intent send = chosen(share);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(apps[i], send.getPackage());
        }
    }

    @Test
    public void wallpaperAsksForPermissionThenSetsIt() throws Exception {
        ShareActivitySingle share = share();
        WallpaperManager wallpapers = WallpaperManager.getInstance(share);
        share.findViewById(R.id.setwallpaper).performClick();
        // The confirm dialog is answered the first time without the permission granted. This must
        // request WRITE_EXTERNAL_STORAGE with request code 100 and leave the system wallpaper
        // unset.
        yes();
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // After the grant, the same tap-and-confirm path sets the wallpaper. The width check shows
        // its width comes from the on-screen img_share_single view rather than from the 40-pixel
        // picture.
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.setwallpaper).performClick();
        yes();
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(share.findViewById(R.id.img_share_single).getWidth(), wallpaper.getWidth());
    }

    @Test
    public void feedbackRateAndMyCreations() throws Exception {
        // The manufacturer is set in lower case, so finding "Device :Acme X1" in the mail text
        // shows that the manufacturer's first letter is capitalised and the model is appended
        // after it.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        ShareActivitySingle share = share();
        share.findViewById(R.id.btn_feedbak).performClick();
        Intent mail = chosen(share);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device :Acme X1"));
        share.findViewById(R.id.btn_ratenow).performClick();
        assertEquals(Uri.parse("market://details?id=" + share.getPackageName()),
                shadowOf(share).getNextStartedActivity().getData());
        share.findViewById(R.id.GotoMyCreateion).performClick();
        // The returned intent is ignored; next is called only for its assertion that MyImageViewer
        // was started.
        next(share, MyImageViewer.class);
    }

    @Test
    public void adGridListsTheHomeGridAds() throws Exception {
        ShareActivitySingle share = share();
        // The expected names follow the order of Activity_Home.gridAds, and the grid is read row
        // by row and left to right within each row, so the order of the ads must match as well as
        // their set.
        List<String> expected = new ArrayList<>();
        for (HashMap<String, String> ad : Activity_Home.gridAds) {
            expected.add(ad.get("appname"));
        }
        List<String> listed = new ArrayList<>();
        ViewGroup grid = share.findViewById(R.id.recyler_grid_ads);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                listed.add(((TextView) row.getChildAt(c).findViewById(R.id.appname_gridview_ads)).getText().toString());
            }
        }
        assertEquals(expected, listed);
    }

    /**
     * Red is x*6 (0 to 234) and green is y*12 (0 to 228), with blue fixed at 90, so no two pixels
     * share a colour. Pixel (3,2), for example, is rgb(18,24,90), and any remapping of positions
     * shows up in the comparisons.
     */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                picture.setPixel(x, y, Color.rgb(x * 6, y * 12, 90));
            }
        }
        return picture;
    }

    private static CropActivity crop(Bitmap picture) {
        // The crop screen is built without extras, so the picture has to sit in the shared static
        // field before the activity is created.
        SharedBitmaps.firstBitmap = picture;
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    private static Intent save(Bitmap picture) {
        // External storage is marked mounted before the save button is pressed, because the save
        // writes under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedBitmaps.firstBitmap = picture;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_save).performClick();
        return next(main, ShareActivitySingle.class);
    }

    private static void home() throws Exception {
        // serve does nothing when DATA is already being served, so repeated home() calls reuse one
        // server.
        Harness.serve(Harness.DATA);
        Robolectric.buildActivity(Activity_Home.class).setup();
        assertTrue(Harness.waitUntil(() -> !Activity_Home.gridAds.isEmpty()));
    }

    private static ShareActivitySingle share() throws Exception {
        home();
        // Building the share screen from the intent that save produced gives it the real path of
        // the written PNG.
        return Robolectric.buildActivity(ShareActivitySingle.class, save(picture())).setup().get();
    }

    private static Bitmap shown(Activity activity, int id) {
        // This works only when the view holds a BitmapDrawable; any other drawable type throws
        // ClassCastException and fails the test.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // If the next started activity was started without a component, getComponent returns null
        // and the test fails with a NullPointerException instead of the assertion.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button posted, before the caller
        // inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String appName() {
        return RuntimeEnvironment.getApplication().getString(R.string.app_name);
    }
}
