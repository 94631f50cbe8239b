/*
 * Tests the saved-pictures grid in MyImageViewer and the full-screen pager in
 * FullScreenViewActivity, using PNGs written into a folder under external storage. savePictures
 * writes three solid 2x2 images and back-dates their modification times, so each picture's colour
 * identifies it and its place in newest-first order is known. openGrid builds the viewer and pumps
 * the main looper until every item has a child view. tap clicks a cell and builds the full-screen
 * activity from the intent that click started. page returns the single visible pager child, and
 * swipe fakes a three-event horizontal drag.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.obroria.goodmorningimage.commonclasses.ShareActivitySingle;
import com.obroria.goodmorningimage.mywork.FullScreenViewActivity;
import com.romanticpicture2018.saveandshare.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The saved-pictures grid and its full-screen pages. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * The pictures are written here, and the grid is expected to read them back from this folder.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Good Morning Images");
    /** Newest first: b, c, a. */
    private final String[] names = {"b.png", "c.png", "a.png"};
    /**
     * The colours are paired with names by index, so b.png is green, c.png is blue and a.png is
     * red.
     */
    private final int[] colours = {Color.GREEN, Color.BLUE, Color.RED};

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // interstitialAd is static, so it is cleared before each test; the ad test must then see
        // it created by its own swipes.
        FullScreenViewActivity.interstitialAd = null;
    }

    private void savePictures() throws Exception {
        folder.mkdirs();
        long now = System.currentTimeMillis();
        // b is back-dated 1 s, c 2 s and a 3 s, which makes the newest-first order b, c, a, the
        // same as the names array.
        long[] ages = {1000, 2000, 3000};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(new int[] {colours[i], colours[i], colours[i], colours[i]}, 2, 2,
                        Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The return value is asserted because the expected grid order depends entirely on
            // these timestamps taking effect.
            assertTrue(file.setLastModified(now - ages[i]));
        }
    }

    private GridView openGrid() throws Exception {
        MyImageViewer viewer = Robolectric.buildActivity(MyImageViewer.class).setup().get();
        GridView grid = viewer.findViewById(R.id.grid_view);
        // The wait's result is ignored; if it times out, the count assertions that follow report
        // the failure.
        Harness.waitUntil(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid;
    }

    private static int colour(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private FullScreenViewActivity tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent opened = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing position extra fail the comparison instead of passing
        // as 0.
        assertEquals(position, opened.getIntExtra("position", -1));
        return Robolectric.buildActivity(FullScreenViewActivity.class, opened).setup().get();
    }

    private static View page(ViewPager pager) {
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                // At most one pager child may be visible at a time. The method returns null if
                // none is visible.
                assertNull(shown);
                shown = pager.getChildAt(i);
            }
        }
        return shown;
    }

    private static void swipe(ViewPager pager, float dx) {
        long t = SystemClock.uptimeMillis();
        // Left swipes (negative dx) start at x=300 and right swipes at x=20, so each drag stays on
        // screen. For dx=-280 the events run 300, 160, 20, spaced 10 ms apart.
        float x = dx < 0 ? 300 : 20;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 200, 0));
    }

    @Test
    public void gridShowsSavedPicturesNewestFirstAndTapOpensThatOne() throws Exception {
        savePictures();
        GridView grid = openGrid();
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(folder, names[i]).getAbsolutePath(), grid.getAdapter().getItem(i));
            assertEquals(colours[i], colour((ImageView) grid.getChildAt(i)));
        }
        FullScreenViewActivity full = tap(grid, 1);
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(colours[1], colour(page(pager).findViewById(R.id.imgDisplay)));
    }

    @Test
    public void pagesSwipeTryAnAdEverySixthChangeShareAndClose() throws Exception {
        savePictures();
        FullScreenViewActivity full = tap(openGrid(), 0);
        ViewPager pager = full.findViewById(R.id.pager);
        // The page moves 0→1, then the loop goes 1→2, 2→1, 1→0 and 0→1, which is five page changes
        // with no ad yet. The sixth change, 1→2, is the one expected to create interstitialAd.
        swipe(pager, -280);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(colours[1], colour(page(pager).findViewById(R.id.imgDisplay)));
        for (float dx : new float[] {-280, 280, 280, -280}) {
            swipe(pager, dx);
        }
        assertEquals(1, pager.getCurrentItem());
        assertNull(FullScreenViewActivity.interstitialAd);
        swipe(pager, -280);
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(FullScreenViewActivity.interstitialAd);

        page(pager).findViewById(R.id.btnshare).performClick();
        Intent share = shadowOf(full).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        // Position 2 is a.png, the oldest file, and its absolute path travels in SELECTED_PHOTO.
        assertEquals(new File(folder, names[2]).getAbsolutePath(), share.getStringExtra("SELECTED_PHOTO"));
        page(pager).findViewById(R.id.btnClose).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void largePhotoPageIsDecodedReducedToTheScreen() throws Exception {
        folder.mkdirs();
        // The 2400x1800 photo is the only file, so it sits at position 0. The shown bitmap must be
        // narrower than the file but still at least as large as the display in each dimension.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.png"))) {
            Bitmap photo = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FullScreenViewActivity full = tap(openGrid(), 0);
        ImageView shown = page(full.findViewById(R.id.pager)).findViewById(R.id.imgDisplay);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertTrue(bitmap.getWidth() < 2400);
        assertTrue(bitmap.getWidth() >= full.getResources().getDisplayMetrics().widthPixels);
        assertTrue(bitmap.getHeight() >= full.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void noSavedPictureLeavesTheGridEmpty() throws Exception {
        // With no folder at all, the grid is empty. A folder holding only a .txt file must also
        // give no items and no child views.
        assertEquals(0, openGrid().getAdapter().getCount());
        folder.mkdirs();
        new FileOutputStream(new File(folder, "notes.txt")).close();
        GridView grid = openGrid();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, grid.getChildCount());
    }
}
