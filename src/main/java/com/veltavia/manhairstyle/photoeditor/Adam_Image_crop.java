/*
 * Shows a bitmap in a free-aspect crop view, lets the user turn it in 90-degree steps, and hands
 * the result to the image editor through the static Utils.bits. onCreate picks the source bitmap
 * from a static field of either the edit screen or the main screen, depending on the issnap extra,
 * and findById wires the crop, skip, done and back buttons. Each rotation starts again from the
 * unrotated bmp using the shared angle field, so the view shows bmp turned by the running total.
 * An interstitial ad is requested on each onResume and shown, if it has loaded, when this screen
 * hands off to the editor.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Adam_Image_crop extends Activity {
    CropImageView cropImageView;
    ImageView skip;

    ImageView btnDone, btn_rotate_left, btn_rotate_right;
    ImageView backdone;

    int screenWidth, screenHeight;
    Bitmap bmp;
    FrameLayout frame;

    Boolean isFromMain = false;

    boolean issnap = false;

    private InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen stays on while cropping; onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.adam_image_crop);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.admob_interstitial_id));

        findById();
        DisplayMetrics metrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // isFromMain decides where skip goes, and issnap decides which static bitmap is the
        // source. Both default to false when the extra is absent, which selects
        // Adam_MainActivity.imgebit.
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        issnap = getIntent().getBooleanExtra("issnap", false);

        // Copied into the shared Utils slot so later screens can read it; it is null when the
        // intent carries no such extra.
        Utils.camera = getIntent().getStringExtra("camera");

        if (issnap) {
            bmp = Adam_Edit_image.bit;
        } else {
            bmp = Adam_MainActivity.imgebit;
        }

        cropImageView.setImageBitmap(bmp);

        btn_rotate_left = (ImageView) findViewById(R.id.btn_rotate_left);
        btn_rotate_right = (ImageView) findViewById(R.id.btn_rotate_right);
        btn_rotate_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // angle is absolute, in degrees, and shared by both rotate buttons. Wrapping 0 to
                // 360 before subtracting keeps it non-negative, e.g. 0 -> 360 -> 270.
                if (angle == 0)
                    angle = 360;
                int w = bmp.getWidth();
                int h = bmp.getHeight();

                Matrix mtx = new Matrix();
                angle = angle - 90;
                // preRotate on a fresh identity matrix gives a pure rotation by the total angle.
                // createBitmap sizes its output to the rotated bounds, so a 400x300 source at 270
                // degrees yields 300x400.
                mtx.preRotate(angle);

                Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx,
                        true);
                // Only the view gets the rotated copy and bmp itself stays unrotated, which is why
                // each click rebuilds from bmp with the whole angle.
                cropImageView.setImageBitmap(rotatedBMP);
            }
        });
        btn_rotate_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // This mirrors the left turn, wrapping 360 to 0 before adding: from 270 a click
                // gives 360, and the next click gives 0 and then 90.
                if (angle == 360)
                    angle = 0;
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                Matrix mtx = new Matrix();
                angle = angle + 90;
                mtx.preRotate(angle);

                Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx,
                        true);
                cropImageView.setImageBitmap(rotatedBMP);
            }
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * The total rotation shown in the view, in degrees; it starts at 0 for each new instance of
     * the activity.
     */
    int angle = 0;

    @Override
    public void onBackPressed() {
        if (isFromMain) {

            finish();

        } else
            finish();
    }

    /**
     * This must run after setContentView because it looks up views in the inflated layout;
     * setFixedAspectRatio(false) lets the crop box take any shape.
     */
    void findById() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setFixedAspectRatio(false);

        skip = (ImageView) findViewById(R.id.skip);
        frame = (FrameLayout) findViewById(R.id.flIImgEditor);
        btnDone = (ImageView) findViewById(R.id.img_ok);
        backdone = (ImageView) findViewById(R.id.btnback);

        backdone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        skip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Skip does not crop: the full bmp goes to Utils.bits. When started from main,
                // the editor opens; otherwise the caller gets RESULT_OK with an empty Intent.
                Utils.bits = bmp;
                if (isFromMain) {
                    Intent it = new Intent(getApplicationContext(),
                            Adam_Edit_image.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(it);
                    /*
                     * Show interstitial ad
                     */
                    if (iad.isLoaded()) {
                        iad.show();
                    }

                    finish();
                } else {
                    Intent i = new Intent();
                    setResult(Activity.RESULT_OK, i);
                    finish();

                }

            }
        });

        btnDone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The crop is taken from what the view shows, so any rotation applied by the
                // buttons is included.
                Utils.bits = cropImageView.getCroppedImage();

                Intent it = new Intent(getApplicationContext(),
                        Adam_Edit_image.class);
                // CLEAR_TOP reuses an editor already in the task and removes the screens above it,
                // instead of stacking a new editor.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);

                if (iad.isLoaded()) {
                    iad.show();
                }

                // finish runs after the editor starts and the ad is shown, so this screen leaves
                // the back stack.
                finish();

            }
        });
    }

    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Every resume sends a fresh request, so an ad may be ready by the time done or skip is
        // pressed.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        iad.loadAd(adRequest);
    }
}
