/*
 * Displays one saved image, named by the image_path extra, with delete, share and back actions
 * plus a banner ad. The delete and back actions both leave through onBackPressed, which opens
 * Adam_Save_Image_collection with CLEAR_TOP and NEW_TASK, shows the interstitial if one has
 * loaded, and finishes this screen. The interstitial is requested on each onResume, so it can be
 * ready by the time the user leaves.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Adam_image_collection extends Activity {

    ImageView back;
    String filepath;
    Bitmap save_file;
    ImageView share;
    ImageView more;
    ImageView delete;
    File share_file;

    Bitmap selectedphoto;
    int pos;
    String path;
    String applicationName;
    TextView txt_title;
    Bitmap someBitmap;
    WebView webviewActionView;

    File file, outputFile;

    private static String FOLDER_NAME = "";

    boolean bool = false;

    PopupWindow pwindow;
    private File mGalleryFolder;


    private InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adam_display_image_collection);
        // Keeps the screen on while this activity's window is shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.admob_interstitial_id));

        // The banner gets its own request once per creation; the interstitial is loaded separately
        // in onResume.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(adRequest);

        txt_title = (TextView) findViewById(R.id.textView1);

        applicationName = getResources().getString(R.string.app_name);

        delete = (ImageView) findViewById(R.id.img_delete);
        share = (ImageView) findViewById(R.id.img_share);
        ImageView imageView = (ImageView) findViewById(R.id.imgView);

        // The image_path extra must be present, since new File throws NullPointerException for a
        // null path. decodeFile returns null for an unreadable file, which leaves the ImageView
        // empty.
        filepath = getIntent().getStringExtra("image_path");

        File imgFile = new File(filepath);

        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

        imageView.setImageBitmap(myBitmap);

        // The share handler builds its file Uri from this same path.
        share_file = new File(filepath);

        back = (ImageView) findViewById(R.id.btnback);

        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                File filed = new File(filepath);
                // The navigation back follows in every case; the toast tells whether a file that
                // was there could not be removed.
                boolean deleted = true;
                if (filed.exists()) {

                    // delete() returns false when the file exists but cannot be removed, which
                    // picks the failure toast. A missing file counts as deleted, so the success
                    // toast appears.
                    deleted = filed.delete();

                }

                Toast.makeText(getApplicationContext(),
                        deleted ? "Image Deleted Successfully" : "Image could not be deleted", Toast.LENGTH_SHORT)
                        .show();
                // Leaving goes through onBackPressed, so the collection screen is reopened instead
                // of this one simply closing.
                onBackPressed();
            }
        });

        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // The recipient array is empty; the subject and text carry the app name, and the
                // text adds a store address built from the package name.
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name));
                Uri imageFileUri = Uri.fromFile(share_file);
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Get "
                                        + getString(R.string.app_name)
                                        + " aplication from here http://play.google.com/store/apps/details?id="
                                        + getPackageName());
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                // createChooser asks the user to pick a target app each time, under the title
                // Share image.
                startActivity(Intent.createChooser(sendIntent, "Share image"));

            }
        });

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void scanFile(String path) {

        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    private void refreshPic(String path) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP brings back a collection screen already in the task and drops the screens
        // above it.
        Intent it = new Intent(getApplicationContext(), Adam_Save_Image_collection.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The next screen starts first; the interstitial, if loaded, then shows over it, and
        // finish removes this screen from the back stack.
        startActivity(it);

        /*
         * Show interstitial ad
         */
        if (iad.isLoaded()) {
            iad.show();
        }

        finish();

    }


    public void onResume() {
        super.onResume();
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        iad.loadAd(adRequest);
    }

}
