/*
 * Lists the JPEG files in the folder on external storage named after the app and shows each one as
 * a square thumbnail in a grid. The sorted images array is shared by the adapter and the click
 * listener, so a grid position indexes the same file in both. A tap passes that file's absolute
 * path as the image_path extra, and back always returns to Adam_MainActivity rather than the
 * previous screen.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * The saved creations: a grid of the JPEGs that Adam_Display_image saved into the app folder. A
 * tap opens one in Adam_image_collection.
 */
public class Adam_Save_Image_collection extends Activity {

    /**
     * Set once in onCreate and never null after it; the grid's item count and indexes come from
     * it.
     */
    private File[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adam_save_image_collection);

        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        images = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Lower-casing lets .JPG match too; other extensions such as .jpeg are left out.
                return name.toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder is missing or is not a directory, which becomes an
        // empty grid.
        if (images == null) {
            images = new File[0];
        }
        // File compares by path name, so the grid is in file-name order.
        Arrays.sort(images);

        GridView grid = (GridView) findViewById(R.id.grid_images);
        grid.setAdapter(new ThumbnailAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getApplicationContext(), Adam_image_collection.class);
                it.putExtra("image_path", images[position].getAbsolutePath());
                startActivity(it);
            }
        });

        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(getApplicationContext(), Adam_MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP pops the screens above an existing main activity instead of
        // stacking a new one on them.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    private class ThumbnailAdapter extends BaseAdapter {

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView == null ? new ImageView(Adam_Save_Image_collection.this) : (ImageView) convertView;
            // 100 density-independent pixels: 100 px at density 1, 300 px at density 3.
            int size = (int) (100 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Decodes the file again on every call, on the main thread, subsampled to no less than
            // size by size.
            view.setImageBitmap(Adam_BitmapCompression.decodeFile(images[position], size, size));
            return view;
        }
    }
}
