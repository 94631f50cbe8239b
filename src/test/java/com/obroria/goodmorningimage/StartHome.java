/*
 * Starts whichever activity the manifest declares as the launcher, as a device would. It waits for
 * the ad grid to fill and for a fixed two seconds, then prints the title, the visible buttons, the
 * ad grid's texts and the top ad name, and saves a PNG of the window. Its only assertion is that
 * the ad grid has children.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.romanticpicture2018.saveandshare.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: serves the stand-in catalogues, starts the launcher activity from the manifest as the
 * phone would, prints what the home screen shows and writes target/home.png.
 * Run with: mvn -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {
    @Test
    public void start() throws Exception {
        Harness.serve(Harness.DATA);
        // The launcher is resolved through the package manager rather than named, so a manifest
        // change is followed; the first match is used.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity home = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class))
                .setup().get();
        ViewGroup grid = home.findViewById(R.id.recyler_grid_ads);
        // The result is not asserted here; the final assertion reports an empty grid.
        Harness.waitUntil(() -> grid.getChildCount() > 0);
        long iconsDue = System.currentTimeMillis() + 2000;
        Harness.waitUntil(() -> System.currentTimeMillis() > iconsDue);
        System.out.println("== " + home.getTitle() + " (" + info.activityInfo.name + ")");
        System.out.println("Buttons:");
        print(home.getWindow().getDecorView(), true);
        System.out.println("Ad grid:");
        print(grid, false);
        System.out.println("Top ad: " + ((TextView) home.findViewById(R.id.topadname)).getText());
        View root = home.getWindow().getDecorView();
        // The decor view was laid out by setup, so its size sizes the bitmap; a zero width or
        // height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        assertTrue(grid.getChildCount() > 0);
    }

    private static void print(View view, boolean buttons) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so buttons=true prints only buttons and buttons=false prints
        // only the other text views.
        if (view instanceof TextView && (view instanceof Button) == buttons) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
