/*
 * Backs a grid with one ImageView per path, each a columnWidth square with center crop. Every
 * getView call decodes its file again through decodeScaled, on the thread that binds the view,
 * with no caching.
 */
package com.obroria.goodmorningimage.mywork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Square grid cells of the given width, each showing its file decoded scaled down.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> paths;
    private int columnWidth;

    public ImageGridAdapter(Activity activity, ArrayList<String> paths, int columnWidth) {
        this.activity = activity;
        this.paths = paths;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled cells keep the size and scale type set when they were first created; only the
        // bitmap changes.
        if (convertView == null) {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageBitmap(decodeScaled(paths.get(position), columnWidth, columnWidth));
        return imageView;
    }

    /**
     * Decodes path at the largest power-of-two reduction that still covers width x height, at 4
     * bytes per pixel; null when the file cannot be decoded.
     */
    static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        // Worked example: a 1000x800 file for a 200x200 cell gives 500x400, so scale 2, then
        // 250x200, so scale 4. Next, 1000/4/2 is 125, under 200, so the loop stops at 4 and
        // decodes about 250x200.
        while (bounds.outWidth / scale / 2 >= width && bounds.outHeight / scale / 2 >= height) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel in each direction, cutting memory by a
        // factor of 16.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
