/*
 * Drives the picture screen end to end under Robolectric. Each test goes through openTabs, which
 * starts the home activity, gives Harness the picture data folder, taps go_to_image, builds
 * ScrollableTabsActivity from the intent that home started and waits for ten tabs. The helpers
 * tabStrip, showTab and cell reach into the tab strip, the pager's pages and grid cells. colourOf
 * and shownColour compare a picture file with what a view shows by the top-left pixel. The field
 * tabs holds the current activity controller so tests can pause, resume or rebuild it, and setUp
 * resets static ad state shared across tests.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.romanticpicture2018.saveandshare.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureTabsTest {
    /**
     * Expected tab labels in strip order; tab index i holds the pictures whose uid is i + 1, as
     * the first test checks.
     */
    private static final String[] TITLES = {"quotes", "images", "wallpaper", "kissing", "love",
            "message", "sed", "status", "couple", "sweet"};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Controller of the activity most recently built by openTabs or by a test; lambdas passed to
     * Harness.waitUntil read it at call time, so they follow a rebuilt activity.
     */
    private ActivityController<ScrollableTabsActivity> tabs;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the default data folder; tests that use their own folder call
        // serve again.
        Harness.serve(Harness.DATA);
        // Static fields outlive a single test in the same JVM, so a flag or ad left set by one
        // test, such as backFromShowImage, would otherwise change what the next one sees.
        ShowImage.adPending = false;
        ScrollableTabsActivity.interstitialAd = null;
    }

    @Test
    public void tenTabsEachShowingItsUidsPictures() throws Exception {
        ScrollableTabsActivity activity = openTabs(Harness.DATA, null);
        // The expected count per tab is taken from the same catalogue file the app reads, so the
        // test follows any edit to the data.
        List<String> rows = Files.readAllLines(new File(Harness.DATA, "pictures.csv").toPath());
        for (int i = 0; i < 10; i++) {
            TextView tab = (TextView) tabStrip(activity).getChildAt(i);
            assertEquals(TITLES[i], tab.getText().toString());
            GridView grid = showTab(activity, i);
            // Tab 0 holds uid "1" and tab 8 holds uid "9"; matching on the suffix "," + uid keeps
            // uid 1 from counting rows for uid 10, since ",10" does not end with ",1".
            String uid = "" + (i + 1);
            // The tab title is the failure message, so a mismatch names the tab.
            assertEquals(TITLES[i], rows.stream().filter(r -> r.endsWith("," + uid)).count(),
                    grid.getAdapter().getCount());
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                assertEquals(uid, ((HashMap<?, ?>) grid.getAdapter().getItem(p)).get("uid"));
            }
        }
    }

    @Test
    public void bannersShowAndOpenBannerAdsZeroAndOne() throws Exception {
        ScrollableTabsActivity activity = openTabs(Harness.DATA, null);
        // Banner ids are paired with bannerAds entries by loop index: bannr1 with entry 0 and
        // bannr3 with entry 1.
        int[] ids = {R.id.bannr1, R.id.bannr3};
        for (int i = 0; i < 2; i++) {
            ImageView banner = activity.findViewById(ids[i]);
            HashMap<String, String> ad = Activity_Home.bannerAds.get(i);
            int colour = colourOf(ad.get("name"));
            // Banner images load asynchronously, so this polls until the view is visible and its
            // top-left pixel matches the ad's picture.
            assertTrue(Harness.waitUntil(() -> banner.getVisibility() == View.VISIBLE
                    && shownColour(banner) == colour));
            banner.performClick();
            // getNextStartedActivity also consumes the intent, so the next loop pass sees only
            // that banner's launch.
            assertEquals(ad.get("url"), shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void featuredPanelShowsFirstAppNotInstalledOpensItAndCloses() throws Exception {
        // With com.example.weather marked installed, the panel is expected to show featured entry
        // 1 rather than entry 0.
        ScrollableTabsActivity activity = openTabs(Harness.DATA, "com.example.weather");
        HashMap<String, String> ad = Activity_Home.featuredAds.get(1);
        View frame = activity.findViewById(R.id.interAdFrame);
        ImageView image = activity.findViewById(R.id.Interimage);
        assertEquals(View.VISIBLE, frame.getVisibility());
        int colour = colourOf(ad.get("name"));
        assertTrue(Harness.waitUntil(() -> shownColour(image) == colour));
        // One tap both opens the ad's url and hides the panel.
        frame.performClick();
        assertEquals(ad.get("url"), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, frame.getVisibility());

        // A fresh activity, built without home's intent, shows the panel again; its second child
        // acts as the close control and tapping it hides the panel.
        activity = Robolectric.buildActivity(ScrollableTabsActivity.class).setup().get();
        frame = activity.findViewById(R.id.interAdFrame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        ((ViewGroup) frame).getChildAt(1).performClick();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void picturesFrom30AreLockedUntilOkUnlocksAll() throws Exception {
        ScrollableTabsActivity activity = openTabs(Harness.DATA, null);
        // Tab 8 has more than 30 pictures, so the lock boundary falls inside its grid.
        GridView grid = showTab(activity, 8);
        assertTrue(grid.getAdapter().getCount() > 30);
        // Positions are zero-based: 29 is the last open cell and 30 the first locked one.
        assertLocked(cell(grid, 29), false);
        assertLocked(cell(grid, 30), true);

        // A tap on a locked picture brings up the unlock dialog; declining leaves the lock state
        // as it was.
        cell(grid, 30).findViewById(R.id.image).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(PhotoEditorApplication.isUnlocked());
        assertLocked(cell(grid, 30), true);

        cell(grid, 30).findViewById(R.id.image).performClick();
        // Accepting unlocks every picture at once, and that tap starts no ShowImage, which the
        // null check confirms.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PhotoEditorApplication.isUnlocked());
        assertLocked(cell(grid, 30), false);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A rebuilt activity is expected to keep the unlock, read through
        // PhotoEditorApplication.isUnlocked.
        tabs = Robolectric.buildActivity(ScrollableTabsActivity.class).setup();
        assertTrue(Harness.waitUntil(() -> tabStrip(tabs.get()).getChildCount() == 10));
        assertLocked(cell(showTab(tabs.get(), 8), 30), false);
    }

    @Test
    public void tapOnPictureShowsThatPictureInShowImage() throws Exception {
        ScrollableTabsActivity activity = openTabs(Harness.DATA, null);
        // Pairs of tab index and the uid expected in the Index extra: tab 7 gives "8" and tab 1
        // gives "2". The last picture of each tab is opened.
        int[][] tabAndUid = {{7, 8}, {1, 2}};
        for (int[] t : tabAndUid) {
            GridView grid = showTab(activity, t[0]);
            int position = grid.getAdapter().getCount() - 1;
            String name = (String) ((HashMap<?, ?>) grid.getAdapter().getItem(position)).get("name");
            ShowImage show = openPicture(activity, grid, position);
            assertEquals("" + t[1], show.getIntent().getStringExtra("Index"));
            // Key carries the tapped grid position as a string.
            assertEquals("" + position, show.getIntent().getStringExtra("Key"));
            ImageView image = show.findViewById(R.id.show_image);
            int colour = colourOf(name);
            assertTrue(name, Harness.waitUntil(() -> shownColour(image) == colour));
        }
    }

    @Test
    public void backFromShowImageTriesAnInterstitialOnResume() throws Exception {
        ScrollableTabsActivity activity = openTabs(Harness.DATA, null);
        // Pausing the tabs first mirrors their state while ShowImage is on top. Back from
        // ShowImage sets adPending, and resuming the tabs is expected to clear it, show the
        // loading toast and create interstitialAd.
        tabs.pause();
        openPicture(activity, showTab(activity, 7), 0).onBackPressed();
        assertTrue(ShowImage.adPending);
        tabs.resume();
        assertFalse(ShowImage.adPending);
        assertEquals("Loading ads.....", ShadowToast.getTextOfLatestToast());
        assertNotNull(ScrollableTabsActivity.interstitialAd);
    }

    @Test
    public void nextButtonStepsThroughTheTabsPicturesAndGoesRound() throws Exception {
        ScrollableTabsActivity activity = openTabs(Harness.DATA, null);
        // A sample of tabs; each is pressed count times, so the last press wraps round to the
        // first picture.
        for (int i : new int[] {0, 3, 7, 8, 9}) {
            GridView grid = showTab(activity, i);
            // The page is taken from the pager by index, relying on pages staying pager children
            // in tab order, as showTab also does.
            View page = ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(i);
            ImageView preview = page.findViewById(R.id.image);
            int count = grid.getAdapter().getCount();
            for (int press = 1; press <= count; press++) {
                page.findViewById(R.id.click).performClick();
                // Press k should show picture k mod count: with 5 pictures, presses 1 to 4 show
                // positions 1 to 4 and press 5 goes back to position 0.
                String name = (String) ((HashMap<?, ?>) grid.getAdapter().getItem(press % count)).get("name");
                int colour = colourOf(name);
                assertTrue(TITLES[i], Harness.waitUntil(() -> shownColour(preview) == colour));
            }
        }
    }

    @Test
    public void pageOpenedOfflineFillsWhenALanguageTabIsTapped() throws Exception {
        // This first pass through home loads home's data; a second tabs activity is then built
        // without home's intent and with no active network.
        openTabs(Harness.DATA, null);
        tabs = Robolectric.buildActivity(ScrollableTabsActivity.class).create();
        // Network info is cleared after create but before start and resume, so the activity comes
        // up offline and shows the connection dialog.
        shadowOf((ConnectivityManager) tabs.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tabs.start().resume().visible();
        assertTrue(Harness.waitUntil(() -> tabStrip(tabs.get()).getChildCount() == 10));
        assertEquals("Check Internet Connection...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        GridView grid = showTab(tabs.get(), 8);
        assertEquals(0, grid.getAdapter().getCount());
        ((ViewGroup) tabs.get().findViewById(R.id.viewpager)).getChildAt(8).findViewById(R.id.english).performClick();
        assertTrue(grid.getAdapter().getCount() > 30);
        assertEquals("9", ((HashMap<?, ?>) grid.getAdapter().getItem(0)).get("uid"));
        assertEquals(0, showTab(tabs.get(), 9).getAdapter().getCount());
    }

    @Test
    public void featuredLinkWithoutEqualsSignStillOpens() throws Exception {
        File data = temp.newFolder();
        for (String table : new String[] {"pictures.csv", "persionalads.csv"}) {
            String text = new String(Files.readAllBytes(new File(Harness.DATA, table).toPath()));
            // Both tables get the featured link's "details?id=com.example.weather&hl=en" replaced
            // by "weather", so the link has no '=' and the opened url is the store prefix plus
            // "weather".
            Files.write(new File(data, table).toPath(), text.replace("details?id=com.example.weather&hl=en", "weather").getBytes());
        }
        // Served before openTabs because home reads its ads during setup, before openTabs serves
        // the picture folder.
        Harness.serve(data);
        ScrollableTabsActivity activity = openTabs(data, null);
        View frame = activity.findViewById(R.id.interAdFrame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        frame.performClick();
        assertEquals("https://play.google.com/store/apps/weather", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyCatalogueLeavesTenEmptyTabs() throws Exception {
        File data = temp.newFolder();
        // pictures.csv holds only its header, so every grid must come up empty while the activity
        // stays open and starts nothing.
        Files.write(new File(data, "pictures.csv").toPath(), "pid,name,uid\n".getBytes());
        ScrollableTabsActivity activity = openTabs(data, null);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (int i = 0; i < 10; i++) {
            assertEquals(TITLES[i], ((TextView) tabStrip(activity).getChildAt(i)).getText().toString());
            assertEquals(0, showTab(activity, i).getAdapter().getCount());
        }
    }

    /**
     * Starts home on the stand-in ads, marks installed as installed, serves pictures from
     * pictureData, taps go_to_image with the permission granted and waits for the ten tabs.
     */
    private ScrollableTabsActivity openTabs(File pictureData, String installed) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // Waits for at least two banner ads, since the banner test reads entries 0 and 1 of this
        // shared static list.
        assertTrue(Harness.waitUntil(() -> Activity_Home.bannerAds.size() > 1));
        if (installed != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(home.getPackageManager()).installPackage(info);
        }
        // Served only after home is set up, so home's ads come from the folder served before, the
        // default from setUp, while the pictures come from pictureData.
        Harness.serve(pictureData);
        home.findViewById(R.id.go_to_image).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScrollableTabsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the intent home started gives the tabs activity the same extras a real
        // launch would.
        tabs = Robolectric.buildActivity(ScrollableTabsActivity.class, intent).setup();
        // Tabs appear once the pictures load; ten tabs mark the screen as ready.
        assertTrue(Harness.waitUntil(() -> tabStrip(tabs.get()).getChildCount() == 10));
        return tabs.get();
    }

    private static ViewGroup tabStrip(ScrollableTabsActivity activity) {
        // The TabLayout's first child is its strip of tab views, one per pager page.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    /** Taps tab i; checks that only its page shows and returns the page's grid. */
    private static GridView showTab(ScrollableTabsActivity activity, int i) throws Exception {
        tabStrip(activity).getChildAt(i).performClick();
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        // All pages stay attached to the pager and only the selected one is VISIBLE, so every
        // page's visibility is checked, not just page i.
        for (int p = 0; p < pager.getChildCount(); p++) {
            assertEquals(p == i ? View.VISIBLE : View.GONE, pager.getChildAt(p).getVisibility());
        }
        return pager.getChildAt(i).findViewById(R.id.gridview);
    }

    /** Scrolls the grid to position and returns that cell once laid out. */
    private static View cell(GridView grid, int position) throws Exception {
        // setSelection only requests a scroll; the cell exists after a layout pass has made the
        // position visible, hence the wait.
        grid.setSelection(position);
        assertTrue(Harness.waitUntil(() -> grid.getFirstVisiblePosition() <= position
                && position <= grid.getLastVisiblePosition()));
        // GridView children cover only visible positions, so the child index is offset: position
        // 30 with first visible position 24 is child 6.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static void assertLocked(View cell, boolean locked) {
        // A locked cell draws its picture at alpha 0.1 and shows the image1 overlay; an unlocked
        // cell is fully opaque with the overlay gone.
        assertEquals(locked ? 0.1f : 1f, cell.findViewById(R.id.image).getAlpha(), 0.001f);
        assertEquals(locked ? View.VISIBLE : View.GONE, cell.findViewById(R.id.image1).getVisibility());
    }

    private static void answer(int button) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to Unlcok All Images?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // The wait's result is not asserted; it gives the button's handlers time to run.
        Harness.waitUntil(() -> !dialog.isShowing());
    }

    private ShowImage openPicture(ScrollableTabsActivity activity, GridView grid, int position) throws Exception {
        cell(grid, position).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), intent.getComponent().getClassName());
        // ShowImage is built from the started intent, so its extras are exactly what the grid tap
        // sent.
        return Robolectric.buildActivity(ShowImage.class, intent).setup().get();
    }

    /** The colour of a picture file, to the precision of RGB_565 (the tabs' memory-cached bitmaps). */
    private static int colourOf(String name) throws Exception {
        byte[] png = Files.readAllBytes(new File(Harness.DATA, "images/" + name).toPath());
        // The mask keeps the top 5, 6 and 5 bits of red, green and blue, which is all RGB_565
        // stores, and drops alpha: 0xFF123456 becomes 0x103450.
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0) & 0xF8FCF8;
    }

    private static int shownColour(ImageView view) {
        // -1 means no bitmap yet; it never equals a masked colour, whose top byte is always zero,
        // so waits keep polling.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xF8FCF8 : -1;
    }
}
