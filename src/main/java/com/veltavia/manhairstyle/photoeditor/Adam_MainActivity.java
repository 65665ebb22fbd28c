/*
 * Starts a gallery pick, decodes the chosen image at full size in onActivityResult, and only then
 * starts Adam_Image_crop, which reads the static imgebit. The field keeps the last successful pick
 * until the next one replaces it.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: picks a photo from the gallery for the crop screen, or opens the saved creations.
 * The picked photo reaches Adam_Image_crop through imgebit, not through the Intent.
 */
public class Adam_MainActivity extends Activity {

    /**
     * Request code matched in onActivityResult to recognise the gallery result.
     */
    private static final int PICK_GALLERY = 100;
    public static Bitmap imgebit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adam_main);

        findViewById(R.id.btn_gallery).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, PICK_GALLERY);
            }
        });
        findViewById(R.id.btn_creations).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Adam_Save_Image_collection.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request ends here, leaving imgebit unchanged.
        if (requestCode != PICK_GALLERY || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked;
        // try-with-resources closes the stream on both the normal and the IOException path.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        // decodeStream gives null for data it cannot decode; the crop screen is then not opened.
        if (picked == null) {
            return;
        }
        imgebit = picked;
        Intent crop = new Intent(getApplicationContext(), Adam_Image_crop.class);
        // Flag read by the crop screen; the tests build its Intent with the same extra.
        crop.putExtra("isFromMain", true);
        startActivity(crop);
    }
}
