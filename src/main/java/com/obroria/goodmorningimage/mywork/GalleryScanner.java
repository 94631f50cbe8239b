/*
 * Scans the app-named folder on external storage and returns absolute paths of png, jpg and jpeg
 * files, matched in any letter case, newest first. The context supplies both the folder name and
 * the display width.
 */
package com.obroria.goodmorningimage.mywork;

import android.content.Context;
import android.os.Environment;

import com.romanticpicture2018.saveandshare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists the pictures saved in the app folder and gives the screen width.
 */
public class GalleryScanner {

    private Context context;

    public GalleryScanner(Context context) {
        this.context = context;
    }

    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        File directory = new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name));
        File[] files = directory.listFiles();
        // listFiles gives null when the folder is missing or unreadable, and an empty list is
        // returned then.
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b against a sorts by modification time, newest first; equal times fall
                // back to name order.
                int byDate = Long.compare(b.lastModified(), a.lastModified());
                return byDate != 0 ? byDate : a.getName().compareTo(b.getName());
            }
        });
        for (File file : files) {
            String name = file.getName();
            // Takes the text after the last dot, lowercased; a name with no dot yields the whole
            // name, e.g. "README" becomes "readme", which matches no extension.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            if (file.isFile() && (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
