/*
 * Checks the recommended-apps screen. openRecommended goes from the home activity through the
 * Recommend button to ScrollableTabsActivity1, built from the intent home started, and waits for
 * four tabs. Tests then read each tab's grid cells, tap an app and the two banners, and check an
 * empty product list. showTab waits until a page's grid has a child view for every item, so tests
 * can read cells directly as children.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.romanticpicture2018.saveandshare.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ScrollableTabsActivity1 openRecommended(File data) throws Exception {
        // Served before home is built, so both home's ads and the app lists come from this folder.
        Harness.serve(data);
        Activity home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // Waits for more than three banner ads, since the banner test uses entries 2 and 3.
        assertTrue(Harness.waitUntil(() -> Activity_Home.bannerAds.size() > 3));
        home.findViewById(R.id.Recommend).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScrollableTabsActivity1.class.getName(), next.getComponent().getClassName());
        ScrollableTabsActivity1 apps = Robolectric.buildActivity(ScrollableTabsActivity1.class, next).setup().get();
        assertTrue(Harness.waitUntil(() -> tabs(apps).getChildCount() == 4));
        return apps;
    }

    private static ViewGroup tabs(Activity apps) {
        return (ViewGroup) ((ViewGroup) apps.findViewById(R.id.tabs)).getChildAt(0);
    }

    private static GridView showTab(Activity apps, int position) throws Exception {
        tabs(apps).getChildAt(position).performClick();
        ViewGroup page = (ViewGroup) ((ViewGroup) apps.findViewById(R.id.viewpager)).getChildAt(position);
        GridView grid = page.findViewById(R.id.app_gridview);
        // Waits until the page is on screen, the grid has height and every adapter item has a
        // child view.
        assertTrue(Harness.waitUntil(() -> page.isShown() && grid.getHeight() > 0
                && grid.getChildCount() == grid.getAdapter().getCount()));
        return grid;
    }

    @Test
    public void fourTabsShowTheirUidsApps() throws Exception {
        ScrollableTabsActivity1 apps = openRecommended(Harness.DATA);
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Quick Notepad", "Travel Map", "Smart Calculator"),
                Arrays.asList("Draw Pad", "Easy Recipes"),
                Arrays.asList("Home Fitness", "Flashlight", "My Diary"),
                Arrays.asList("Chess Master", "Sudoku Daily"));
        String[] titles = {"NEW", "HOT", "POPULAR", "GAME"};
        for (int i = 0; i < 4; i++) {
            // Labels are trimmed, so padding spaces around the titles don't count.
            assertEquals(titles[i], ((TextView) tabs(apps).getChildAt(i)).getText().toString().trim());
            GridView grid = showTab(apps, i);
            List<String> names = new ArrayList<>();
            // Cells are read as grid children, which holds only because showTab waited for one
            // child per item.
            for (int c = 0; c < grid.getChildCount(); c++) {
                names.add(((TextView) grid.getChildAt(c).findViewById(R.id.app_name)).getText().toString());
            }
            assertEquals(titles[i], expected.get(i), names);
        }
    }

    @Test
    public void tapOnAppOpensItsUrl() throws Exception {
        ScrollableTabsActivity1 apps = openRecommended(Harness.DATA);
        // Cell 1 of tab 1 (HOT) is Easy Recipes, whose store url is expected.
        showTab(apps, 1).getChildAt(1).performClick();
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.recipes&hl=en", view.getDataString());
    }

    @Test
    public void eachBannerShowsAndOpensItsAd() throws Exception {
        ScrollableTabsActivity1 apps = openRecommended(Harness.DATA);
        // On this screen the banners show bannerAds entries 2 and 3, not 0 and 1 as on the picture
        // tabs.
        int[][] banners = {{R.id.bannr1, 2}, {R.id.bannr3, 3}};
        for (int[] banner : banners) {
            HashMap<String, String> ad = Activity_Home.bannerAds.get(banner[1]);
            byte[] png = Files.readAllBytes(new File(Harness.DATA, "images/" + ad.get("name")).toPath());
            // The pixel is compared at full precision with no RGB_565 mask, so these banner
            // bitmaps are expected to keep the file's exact colour.
            int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
            ImageView view = apps.findViewById(banner[0]);
            assertTrue(ad.get("name"), Harness.waitUntil(() -> view.getVisibility() == View.VISIBLE
                    && view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour));
            view.performClick();
            Intent open = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(ad.get("url"), open.getDataString());
        }
    }

    @Test
    public void noProductsReplyLeavesFourEmptyTabs() throws Exception {
        File data = temp.newFolder();
        for (String table : new String[] {"persionalads.csv", "pictures.csv"}) {
            Files.copy(new File(Harness.DATA, table).toPath(), new File(data, table).toPath());
        }
        // The ad and picture tables are copied, but topnewmarketing.csv has only its header, so
        // the app lists are empty while home's ads still load.
        Files.write(new File(data, "topnewmarketing.csv").toPath(), "uid,name,appname,url\n".getBytes());
        ScrollableTabsActivity1 apps = openRecommended(data);
        for (int i = 0; i < 4; i++) {
            assertEquals(0, showTab(apps, i).getAdapter().getCount());
        }
        assertFalse(apps.isFinishing());
        assertNull(shadowOf(apps).getNextStartedActivity());
    }
}
