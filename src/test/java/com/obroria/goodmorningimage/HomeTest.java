/*
 * Tests Activity_Home and the screens it opens: the ad grid from the served catalogue, the
 * storage-permission flow in front of the picture tabs, the offline toast, the rate and more
 * links, the exit confirmation and the daily 7 am reminder. home() looks up the launcher activity
 * through the package manager instead of naming a class, so every test also relies on the launcher
 * entry resolving to Activity_Home or a subclass of it. click taps a view, idles the main looper
 * and returns the next started intent, or null if nothing was started.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.obroria.goodmorningimage.commonclasses.AlarmReceiver;
import com.obroria.goodmorningimage.commonclasses.Setting;
import com.romanticpicture2018.saveandshare.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity_Home home() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher match is taken. asSubclass throws ClassCastException if that activity
        // is not an Activity_Home.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        return (Activity_Home) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity_Home.class)).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs anything the click posted to the main looper, so a delayed startActivity is
        // still captured.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridShowsCatalogueAdsTopFirstAndTapOpensStoreLink() throws Exception {
        Harness.serve(Harness.DATA);
        // A package is registered as installed before home is built, so the grid is assembled
        // while the installed-app list contains it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starrysky";
        shadowOf(app.getPackageManager()).installPackage(installed);
        Activity_Home home = home();
        ViewGroup grid = home.findViewById(R.id.recyler_grid_ads);
        assertTrue(Harness.waitUntil(() -> grid.getChildCount() > 0));

        // LinkedHashMap keeps the cells in grid order, keyed by app name; two cells with the same
        // name would collapse into one entry.
        Map<String, View> cells = new LinkedHashMap<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                cells.put(((TextView) cell.findViewById(R.id.appname_gridview_ads)).getText().toString(), cell);
            }
        }
        String[] names = cells.keySet().toArray(new String[0]);
        // Only group membership is fixed: these three names must fill the first three cells in
        // some order, and the other three names fill the rest.
        assertEquals(new HashSet<>(Arrays.asList("Sunrise Wishes", "Moonlight Quotes", "Rainbow Wallpapers")),
                new HashSet<>(Arrays.asList(names).subList(0, 3)));
        assertEquals(new HashSet<>(Arrays.asList("Flower Frames", "Coffee Cup Cards", "Bird Song")),
                new HashSet<>(Arrays.asList(names).subList(3, names.length)));

        cells.get("Flower Frames").performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the ad's package id with hl=en appended, and the cell opens
        // it as an ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.flowers&hl=en", store.getDataString());
    }

    @Test
    public void goToImageAsksForStorageThenOpensPictures() throws Exception {
        Activity_Home home = home();
        // Without the permission, a tap only requests WRITE_EXTERNAL_STORAGE and starts nothing.
        click(home, R.id.go_to_image);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(ScrollableTabsActivity.class.getName(), click(home, R.id.go_to_image).getComponent().getClassName());
    }

    @Test
    public void goToImageShowsRationaleThenSettingsDialog() throws Exception {
        Activity_Home home = home();
        // When a rationale should be shown, the dialog's positive button asks for the permission
        // again. When it should not, the same button instead opens the app-details settings screen
        // for this package.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(home, R.id.go_to_image);
        pressGrant(home);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        click(home, R.id.go_to_image);
        Intent settings = pressGrant(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    private static Intent pressGrant(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void goToImageOfflineOnlyToasts() throws Exception {
        Activity_Home home = home();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null active network makes the device look offline even though the permission is
        // granted.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        // Offline, the tap starts no activity and shows exactly one toast with the given text.
        assertNull(click(home, R.id.go_to_image));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensSettingWhoseButtonOpensStoreOrWebPage() throws Exception {
        Activity_Home home = home();
        Intent intent = click(home, R.id.RateUs);
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();

        // With checkActivities on, starting an intent that no activity resolves throws.
        // Registering only an https handler therefore makes the web URL the one that is opened.
        // Once a market handler is also registered, the button opens the market URI instead.
        shadowOf(app).checkActivities(true);
        handles("https", "browser");
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                click(setting, R.id.rate_button).getDataString());
        handles("market", "store");
        assertEquals("market://details?id=" + app.getPackageName(), click(setting, R.id.rate_button).getDataString());
    }

    private void handles(String scheme, String name) {
        // Each fake handler lives at com.example.<name>/com.example.<name>.Main and answers VIEW
        // intents for one scheme.
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void moreOpensDeveloperPage() throws Exception {
        Activity_Home home = home();
        Intent intent = click(home, R.id.More);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.developerName),
                intent.getDataString());
    }

    @Test
    public void backOpensExitWhereNoClosesItAndYesClosesBoth() throws Exception {
        Activity_Home home = home();
        // Back starts Activity_Exit instead of finishing the home screen. The same intent is then
        // reused to build two exit screens: "no" finishes only the exit screen, while "yes"
        // finishes both screens.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_Exit.class.getName(), intent.getComponent().getClassName());

        Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class, intent).setup().get();
        click(exit, R.id.exit_no);
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());

        exit = Robolectric.buildActivity(Activity_Exit.class, intent).setup().get();
        click(exit, R.id.exit_yes);
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void dailyAlarmAt7RemindsOnlyWhenHomeNotOpenedToday() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now past noon, so today's 7 am has gone.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, at 03:xx UTC the offset is (12-3+36)%24-12 = 9, giving GMT+9 and a local
        // time of 12:xx. At 20:xx UTC it is (28)%24-12 = -8. The offset always lies between -12
        // and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (12 - hour + 36) % 24 - 12)));
        try {
            home();
            // The alarm repeats daily and fires within the next day at 07:00 local time, which is
            // tomorrow because it is already past noon here.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            assertTrue(alarm.getTriggerAtMs() < System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Home has just been opened, so the stored date is today and firing the alarm posts no
            // notification.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());

            // Setting the saved date to 0 makes home look long unopened, so the next firing posts
            // a notification whose tap opens Activity_Home.
            PhotoEditorApplication.setSavedDate(0);
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(Activity_Home.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            // The default zone is global to the process, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
