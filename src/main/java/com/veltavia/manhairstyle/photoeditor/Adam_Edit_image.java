/*
 * Photo-editing screen that takes the bitmap in Utils.bits, scales it to fit its container, and
 * lets the user layer stickers, frames, text bubbles, a see-through bokeh overlay and GPUImage
 * filters over it. onCreate wires each toolbar button. The bokeh and filter panels are tracked by
 * bokeh_flag and flag_effect, and most tools close both. Stickers and frames return through
 * onActivityResult in Utils.sticker_bitmap; the camera path decodes a temp file, sends it to the
 * crop screen and shows the cropped Utils.bits. The Next button draws the whole container into
 * Utils.next_bit before moving on.
 */
package com.veltavia.manhairstyle.photoeditor;

import adapter.Adam_FontStyleAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;

import sticker.Adam_Sticker_time;

import view.Adam_BubbleTextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Keeps the photo, the overlay list and the edit selection in instance fields.
 * imagefilterlistArrayList, mFileTemp and bit are static, so they outlive a single instance of the
 * screen.
 */
public class Adam_Edit_image extends Activity
{
    ImageView img_edit, Next, Back;
    /**
     * Request code for the sticker picker. FRAME_IMAGE opens the same picker activity under its
     * own code, and onActivityResult handles both results the same way.
     */
    private final int STICKER_IMAGE = 101;
    /**
     * Filters offered in the filter strip, in display order; the filter at index i belongs to the
     * thumbnail whose view id is i. onCreate creates it empty and FilterLoader fills it.
     */
    public static ArrayList<GPUImageFilter> imagefilterlistArrayList;
    private static final int FRAME_IMAGE = 301;
    RelativeLayout Sixpack, Snap, Filter, Bokeh, Text, Sticker;
    /**
     * File that the camera app writes the full-size photo into, chosen in onCreate by storage
     * state.
     */
    public static File mFileTemp;
    LinearLayout Include_Effect_Filter;
    /**
     * PICK_CAMERA is the capture request; PICK_CAMERA2 is the crop screen started once the capture
     * returns.
     */
    private static final int PICK_CAMERA = 200;
    private static final int PICK_CAMERA2 = 201;
    LinearLayout firstrow;
    Adam_Image_Adapter adp;
    GPUImage mGPUImage;
    /**
     * Base image for filtering, taken from img_edit each time the filter strip is rebuilt. Each
     * filter pick is applied to this bitmap, so successive picks replace one another instead of
     * stacking.
     */
    Bitmap normalBitmap;
    LinearLayout noneLinearLayout;
    Bitmap myBitmap;
    LinearLayout layout_effect;
    Adam_HorizontalListView bokeh_list;
    private FrameLayout frame_sticker_container;
    /**
     * Screen size in pixels, read in onCreate and passed to Adam_BitmapCompression.decodeFile as
     * bounds for the camera photo.
     */
    int w, h;
    DisplayMetrics metrics;
    ProgressDialog pd;
    /**
     * Camera photo after decoding, the orientation step, the mutable copy and the resize.
     */
    public static Bitmap bit;
    Bitmap bmp;
    RelativeLayout linear_bokeh;
    Adam_Sticker_time stickerView;
    /**
     * Sticker currently in edit; it stays null until the first sticker is added.
     */
    Adam_Sticker_time mCurrentView;
    /**
     * Stickers and bubbles in the order they were added. onTop moves a view to the end of this
     * list.
     */
    private ArrayList<View> mViews;
    Dialog dialog;
    EditText edt_tag;
    Bitmap inputBitmap;
    /**
     * Picker colour captured while an edit dialog is open; the picker's OK sets it together with
     * colorCode.
     */
    int tempColorCode;
    private Adam_BubbleTextView mCurrentEditTextView;
    private Typeface robotoRegular = null;
    /**
     * Text colour used for the next new bubble and shown when an existing bubble is edited. It is
     * one value for the whole screen, not per bubble.
     */
    int colorCode;
    /**
     * Index into fonts of the last picked font. It starts at 0, the first entry in the font asset
     * folder, and is not reset between dialogs, so a new text keeps the previous pick.
     */
    int fontTypePosition;
    String[] fonts;
    List<String> overlay_array = new ArrayList<String>();
    private InterstitialAd iad;
    ImageView img_overlay;
    /**
     * These two flags mirror the visibility of linear_bokeh and layout_effect, so each toggle
     * knows which way to switch.
     */
    boolean bokeh_flag = false;
    boolean flag_effect = false;
    AmbilWarnaDialog colorPickerDialog;
    String[] stickerData;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adam_edit_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The interstitial is only created here; its ad is requested in onResume, which runs after
        // onCreate. The banner ad below loads at once.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        AdView adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(adRequest);

        img_edit = (ImageView) findViewById(R.id.img_editing);
        img_overlay = (ImageView) findViewById(R.id.img_overlay);
        Next = (ImageView) findViewById(R.id.img_save);
        Back = (ImageView) findViewById(R.id.img_back);
        Sixpack = (RelativeLayout) findViewById(R.id.rel_sixpack);
        Snap = (RelativeLayout) findViewById(R.id.rel_camera);
        Filter = (RelativeLayout) findViewById(R.id.rel_filter);
        Bokeh = (RelativeLayout) findViewById(R.id.rel_bokeh);
        Text = (RelativeLayout) findViewById(R.id.rel_text);
        Sticker = (RelativeLayout) findViewById(R.id.rel_sticker);

        imagefilterlistArrayList = new ArrayList<GPUImageFilter>();
        Include_Effect_Filter = (LinearLayout) findViewById(R.id.include_filter_sliderview);
        firstrow = (LinearLayout) findViewById(R.id.firstrow);
        noneLinearLayout = (LinearLayout) findViewById(R.id.noneLinearLayout);
        layout_effect = (LinearLayout) findViewById(R.id.layout_effect);
        bokeh_list = (Adam_HorizontalListView) findViewById(R.id.ho_bokeh_list);
        linear_bokeh = (RelativeLayout) findViewById(R.id.linear_bokeh);
        frame_sticker_container = (FrameLayout) findViewById(R.id.frame_sticker_container);
        mViews = new ArrayList<View>();

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Kept as decode bounds for camera photos; the on-screen fit uses the container size
        // instead.
        h = metrics.heightPixels;
        w = metrics.widthPixels;

        // With storage mounted, the camera writes to the shared storage root; otherwise the file
        // sits in app-private storage.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        }
        else
        {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        }

        // Not cancellable, so input is blocked until the delayed runnable below has sized the
        // image and dismissed it.
        pd = new ProgressDialog(Adam_Edit_image.this);
        pd.setMessage("Loading...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        // Source photo from the previous screen; bitmapResizeToContainer scales this field, not
        // Utils.bits directly.
        inputBitmap = Utils.bits;
        final Handler handler = new Handler();
        // bitmapResizeToContainer reads the container's measured width and height, which are still
        // 0 during onCreate. The 2 s delay lets the first layout pass finish before the image is scaled.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                handler.removeCallbacks(this);
                Bitmap bmo = bitmapResizeToContainer();
                // The container shrinks to the scaled bitmap's size and is centred, so overlays
                // later sized from img_edit cover exactly the photo.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bmo.getWidth(), bmo.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                frame_sticker_container.setLayoutParams(params);

                // img_edit gets exactly the bitmap's size, and FIT_XY then draws it edge to edge
                // with no gaps.
                img_edit.setLayoutParams(new FrameLayout.LayoutParams(bmo.getWidth(), bmo.getHeight()));
                img_edit.setImageBitmap(bmo);
                img_edit.setScaleType(ImageView.ScaleType.FIT_XY);

                pd.dismiss();
            }
        }, 2000);

        // Fills imagefilterlistArrayList off the UI thread. addFilterThumbnails builds one thumbnail
        // for each filter that the list holds when Filter is tapped.
        new FilterLoader().execute();

        // Default look of the text input until the user picks a font from the list.
        robotoRegular = Typeface.createFromAsset(getAssets(), "font_6.ttf");

        // A tap on the container that no overlay consumes ends editing on the current sticker and
        // the current bubble and closes both panels.
        frame_sticker_container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCurrentView != null)
                {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentEditTextView != null)
                {
                    mCurrentEditTextView.setInEdit(false);
                }
                linear_bokeh.setVisibility(View.GONE);
                bokeh_flag = false;

                layout_effect.setVisibility(View.GONE);
                flag_effect = false;
            }
        });

        Sixpack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // This uses the same picker activity as Sticker, but the result arrives under
                // FRAME_IMAGE and is added as an ordinary sticker.
                Intent intent = new Intent(getApplicationContext(), Adam_FrameList_Activity.class);
                startActivityForResult(intent, FRAME_IMAGE);

                linear_bokeh.setVisibility(View.GONE);
                bokeh_flag = false;

                layout_effect.setVisibility(View.GONE);
                flag_effect = false;
            }
        });

        Snap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The capture app writes the full-size photo to mFileTemp, so onActivityResult
                // reads the file rather than a bitmap from the result intent.
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                startActivityForResult(i, PICK_CAMERA);

                linear_bokeh.setVisibility(View.GONE);
                bokeh_flag = false;

                layout_effect.setVisibility(View.GONE);
                flag_effect = false;
            }
        });

        Bokeh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The interstitial shows only when onResume's request has finished loading.
                // Otherwise the tap just toggles the panel.
                if (iad.isLoaded())
                {
                    iad.show();
                }
                // Opening the bokeh panel also closes the filter panel; closing it leaves the
                // filter panel alone.
                if (bokeh_flag)
                {
                    linear_bokeh.setVisibility(View.GONE);
                    bokeh_flag = false;
                }
                else
                {
                    linear_bokeh.setVisibility(View.VISIBLE);
                    bokeh_flag = true;

                    layout_effect.setVisibility(View.GONE);
                    flag_effect = false;
                }
                try
                {
                    // The asset list and the adapter are rebuilt on every tap, even when the panel
                    // is closing. If listing throws, the empty catch keeps the previous
                    // overlay_array and adapter.
                    String[] files = getAssets().list("bokeh");
                    overlay_array = Arrays.asList(files);
                    bokeh_list.setAdapter(new Adam_Overlay_Image_Adapter(Adam_Edit_image.this, overlay_array));
                }
                catch (Exception e)
                {
                }

                // The listener is set again on each tap; it reads overlay_array, so positions
                // match the list most recently given to the adapter.
                bokeh_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // try-with-resources closes the asset stream after decoding, including
                        // when decoding fails.
                        try (InputStream is = getAssets().open("bokeh/" + overlay_array.get(position)))
                        {
                            Bitmap bm = BitmapFactory.decodeStream(is);
                            img_overlay.setImageBitmap(bm);
                            // ImageView.setAlpha(int) takes 0 to 255, so 70 draws the overlay at
                            // about 27 percent opacity over the photo. A new pick replaces the
                            // previous overlay.
                            img_overlay.setAlpha(70);

                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        Sticker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(getApplicationContext(), Adam_FrameList_Activity.class);
                startActivityForResult(intent, STICKER_IMAGE);

                linear_bokeh.setVisibility(View.GONE);
                bokeh_flag = false;

                layout_effect.setVisibility(View.GONE);
                flag_effect = false;
            }
        });

        Text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {  
                // addtext also closes both panels before it opens the dialog.
                addtext();
            }
        });

        Next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The capture runs before finish, while the container is still attached and laid
                // out. getBitmapFromView switches edit mode off and stores the result in
                // Utils.next_bit.
                frame_sticker_container.invalidate();
                getBitmapFromView(frame_sticker_container);
                Intent it = new Intent(getApplicationContext(), Adam_Display_image.class);
                // CLEAR_TOP removes any activities above an existing display screen in its task,
                // so the user does not stack several copies.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                if (iad.isLoaded())
                {
                    iad.show();
                }
                finish();
            }
        });

        Back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        Filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Each tap toggles the panel. addFilterThumbnails runs in both directions, so the
                // strip and its base image are rebuilt even when the panel closes.
                noneLinearLayout.setVisibility(View.VISIBLE);
                if (!flag_effect)
                {
                    layout_effect.setVisibility(View.VISIBLE);
                    Include_Effect_Filter.setVisibility(View.VISIBLE);
                    flag_effect = true;
                    linear_bokeh.setVisibility(View.GONE);
                    bokeh_flag = false;
                }
                else
                {
                    layout_effect.setVisibility(View.GONE);
                    flag_effect = false;
                }
                // The rebuild takes normalBitmap from img_edit as it is now, so a filter already
                // applied becomes the base for later picks.
                addFilterThumbnails();
            }
        });
    }

    /**
     * Opens the dialog that creates a new text bubble. The colour is reset to opaque black for each
     * new text.
     */
    public void addtext()
    {
        linear_bokeh.setVisibility(View.GONE);
        bokeh_flag = false;

        layout_effect.setVisibility(View.GONE);
        flag_effect = false;
        colorCode = Color.BLACK;
        dialog = new Dialog(Adam_Edit_image.this);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adam_text_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btn_ok, btn_cancel;
        btn_ok = (ImageView) dialog.findViewById(R.id.img_ok);
        btn_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        edt_tag = (EditText) dialog.findViewById(R.id.edt_tag);
        // robotoRegular comes from the asset font_6.ttf and is what the field shows until a font
        // is picked.
        edt_tag.setTypeface(robotoRegular);

        final ImageView btn_change_text_color = (ImageView) dialog.findViewById(R.id.btn_change_text_color);
        final ListView grid_change_font_style = (ListView) dialog.findViewById(R.id.grid_change_font_style);

        try
        {
            // Font file names come from the font asset folder. List positions and fontTypePosition
            // index into this array, and the empty catch leaves fonts as it was before.
            fonts = getAssets().list("font");
        }
        catch (final Exception e)
        {
        }
        Adam_FontStyleAdapter fontStyleAdapter = new Adam_FontStyleAdapter(fonts, Adam_Edit_image.this);
        grid_change_font_style.setAdapter(fontStyleAdapter);
        final RelativeLayout textLayout = (RelativeLayout) dialog.findViewById(R.id.linear_text);
        final RelativeLayout fontsLayout = (RelativeLayout) dialog.findViewById(R.id.linear_fonts);
        final ImageView img_show_fonts = (ImageView) dialog.findViewById(R.id.img_show_fonts);
        img_show_fonts.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Swaps the text panel and the font list, so only one of the two is visible after
                // each tap.
                if (fontsLayout.getVisibility() == View.VISIBLE)
                {
                    fontsLayout.setVisibility(View.INVISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    textLayout.setVisibility(View.INVISIBLE);
                    fontsLayout.setVisibility(View.VISIBLE);
                }
                grid_change_font_style.performClick();
            }
        });

        // Picking a font brings back the text panel and previews the typeface in the input. It
        // stores the position that btn_ok later uses to load the same asset.
        grid_change_font_style.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            int count = 0;

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {

                textLayout.setVisibility(View.VISIBLE);
                fontsLayout.setVisibility(View.INVISIBLE);
                fontTypePosition = position;
                if (count >= 0)
                {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts[position]);
                    edt_tag.setTypeface(typeface);
                }
                count++;
            }
        });

        btn_change_text_color.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openDialog(true);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only non-empty text creates a bubble. The typeface is loaded again from
                // fonts[fontTypePosition], so the last font picked in any dialog applies.
                if (edt_tag.getText().toString() != null && edt_tag.getText().toString().length() > 0)
                {
                    dialog.dismiss();
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts[fontTypePosition]);
                    addBubble(edt_tag.getText().toString(), colorCode, typeface);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Tag can not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Draws view into a new ARGB_8888 bitmap of its current size and stores it in Utils.next_bit.
     * Edit mode is switched off first on the current sticker and bubble, so neither is drawn in
     * its edit state. The view must already be laid out, because createBitmap throws for a width
     * or height of 0.
     */
    public void getBitmapFromView(View view)
    {
        if (mCurrentView != null)
        {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null)
        {
            mCurrentEditTextView.setInEdit(false);
        }
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw white background on
            // the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        // keep the bitmap for the next screen
        Utils.next_bit = returnedBitmap;
    }

    /**
     * Opens the colour picker, starting from colorCode. OK writes the choice to colorCode and
     * tempColorCode and previews it on edt_tag, which is the input of whichever text dialog was
     * opened last. Cancel shows a toast and changes nothing.
     */
    private void openDialog(boolean supportsAlpha)
    {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(Adam_Edit_image.this, colorCode, new AmbilWarnaDialog.OnAmbilWarnaListener()
        {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color)
            {
                tempColorCode = color;
                colorCode = color;
                edt_tag.setTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog)
            {
                Toast.makeText(getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each of the four request codes acts only on RESULT_OK; cancelled or failed results leave
        // the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STICKER_IMAGE && resultCode == Activity.RESULT_OK)
        {
            // The picker leaves its chosen bitmap in Utils.sticker_bitmap, not in data, so the
            // intent is not read.
            addsticker(Utils.sticker_bitmap);
        }
        if (requestCode == FRAME_IMAGE && resultCode == Activity.RESULT_OK)
        {
            addsticker(Utils.sticker_bitmap);
        }
        if (requestCode == PICK_CAMERA && resultCode == RESULT_OK)
        {
            // The photo is read back from mFileTemp with h and w as decode bounds. It then goes
            // through adjustImageOrientation with its file and is copied into a mutable ARGB_8888
            // bitmap.
            bmp = Adam_BitmapCompression.decodeFile(mFileTemp, h, w);
            bmp = Adam_BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            bit = bmp;
            bit = Adam_Utils.bitmapResize(bit, bit.getWidth(), bit.getHeight());
            // The crop screen is started with the extra issnap set to true. Its result comes back
            // under PICK_CAMERA2 and is read from Utils.bits.
            Intent intent = new Intent(Adam_Edit_image.this, Adam_Image_crop.class);
            intent.putExtra("issnap", true);
            startActivityForResult(intent, PICK_CAMERA2);
        }
        if (requestCode == PICK_CAMERA2 && resultCode == RESULT_OK)
        {
            // The cropped bitmap is shown as returned. It does not pass through
            // bitmapResizeToContainer, and the container keeps the size it was given at start-up.
            img_edit.setImageBitmap(Utils.bits);
        }
    }

    /**
     * Wraps sticker_bmp in a new Adam_Sticker_time view the size of img_edit, centred in the
     * container. It appends the view to mViews and makes it the sticker in edit.
     */
    public void addsticker(Bitmap sticker_bmp)
    {
        stickerView = new Adam_Sticker_time(this);
        stickerView.setBitmap(sticker_bmp);
        stickerView.setOperationListener(new Adam_Sticker_time.OperationListener()
        {
            @Override
            public void onDeleteClick()
            {
                // This removes whatever mCurrentView holds at the time of the click, from both
                // mViews and the container.
                mViews.remove(mCurrentView);
                frame_sticker_container.removeView(mCurrentView);
            }

            @Override
            public void onEdit(Adam_Sticker_time stickerView)
            {
                // Moves edit mode to this sticker and switches it off on the current bubble and on
                // any previous sticker.
                if (mCurrentEditTextView != null)
                {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentView != null)
                {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(Adam_Sticker_time stickerView)
            {
                // Moves the view to the end of mViews and returns early when it is already last.
                // Example: with mViews [a, b, c], onTop(a) gives [b, c, a]. Only the list order
                // changes here, not the container's child order.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1)
                {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        // img_edit's size is set by the delayed runnable in onCreate to the scaled photo size, so
        // each sticker view spans the photo area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(img_edit.getWidth(), img_edit.getHeight(), Gravity.CENTER);
        frame_sticker_container.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Only the previous sticker leaves edit mode here; the edit state of mCurrentEditTextView is
     * left as it is.
     */
    private void setCurrentEdit(Adam_Sticker_time stickerView)
    {
        if (mCurrentView != null)
        {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Builds a text bubble for s. It measures the string, makes a transparent backing bitmap a
     * little larger than the text, and sets the typeface, colour and text on a new
     * Adam_BubbleTextView. The bubble is then added like a sticker, the size of img_edit and
     * centred.
     */
    private void addBubble(final String s, int textColor, Typeface tf)
    {
        final Adam_BubbleTextView bubbleTextView = new Adam_BubbleTextView(Adam_Edit_image.this, -1, 0);

        TextView txt = new TextView(this);
        txt.setText(s);

        // Bounds come from a plain TextView's default paint, not from tf, so the size follows the
        // default font and text size.
        Rect bounds = new Rect();
        Paint textPaint = txt.getPaint();
        textPaint.getTextBounds(s, 0, s.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();
        // A measured width under 50 becomes 100, and any width of 50 or more has 200 added. For
        // example, 30 becomes 100 and 120 becomes 320.
        if (width < 50)
        {
            width = 100;
        }
        else if (width >= 50)
        {
            width = width + 200;
        }

        else if (width >= 100)
        {
            width = width + 250;
        }
        else if (width >= 150)
        {
            width = width + 350;
        }
        else if (width >= 200)
        {
            width = width + 400;
        }
        else if (width >= 250)
        {
            width = width + 450;
        }
        else if (width >= 300)
        {
            width = width + 600;
        }
        bubbleTextView.setTextTypeface(tf);

        bubbleTextView.setTextColor(textColor);
        bubbleTextView.setText(s);

        // The height is the measured text height plus 70, so a string 40 px tall gives a 110 px
        // tall bitmap.
        Bitmap image = Bitmap.createBitmap(width, height + 70, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.TRANSPARENT);

        bubbleTextView.setImageBitmap(image);

        bubbleTextView.setOperationListener(new Adam_BubbleTextView.OperationListener()
        {
            @Override
            public void onDeleteClick()
            {
                // Unlike the sticker listener, this removes the captured bubble itself, whichever
                // view is current.
                mViews.remove(bubbleTextView);
                frame_sticker_container.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(Adam_BubbleTextView bubbleTextView)
            {
                // Moves edit mode from the current sticker and the current bubble to the bubble
                // that was touched.
                if (mCurrentView != null)
                {
                    mCurrentView.setInEdit(false);
                }
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            @SuppressLint("NewApi")
            public void onClick(final Adam_BubbleTextView bubbleTextView)
            {
                // Reopens the text dialog filled with the bubble's current string and the same
                // font and colour controls as addtext. The input shows colorCode, the screen's
                // last colour, because the bubble's own colour is not read back.
                dialog = new Dialog(Adam_Edit_image.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.adam_text_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView btn_ok, btn_cancel;
                btn_ok = (ImageView) dialog.findViewById(R.id.img_ok);
                btn_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
                edt_tag = (EditText) dialog.findViewById(R.id.edt_tag);
                edt_tag.setTypeface(robotoRegular);
                edt_tag.setText(bubbleTextView.getmStr());
                edt_tag.setTextColor(colorCode);
                final ImageView btn_change_text_color = (ImageView) dialog.findViewById(R.id.btn_change_text_color);
                final ListView grid_change_font_style = (ListView) dialog.findViewById(R.id.grid_change_font_style);
                final RelativeLayout textLayout = (RelativeLayout) dialog.findViewById(R.id.linear_text);
                final RelativeLayout fontsLayout = (RelativeLayout) dialog.findViewById(R.id.linear_fonts);
                // fonts is listed again in case the asset list changed, so the adapter and
                // fontTypePosition index the same array.
                try
                {
                    fonts = getAssets().list("font");
                }
                catch (final Exception e)
                {
                }
                Adam_FontStyleAdapter fontStyleAdapter = new Adam_FontStyleAdapter(fonts, Adam_Edit_image.this);
                grid_change_font_style.setAdapter(fontStyleAdapter);
                final ImageView img_show_fonts = (ImageView) dialog.findViewById(R.id.img_show_fonts);
                Drawable dr = getResources().getDrawable(R.drawable.btn_font_color_shape);
                dr.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);

                img_show_fonts.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (fontsLayout.getVisibility() == View.INVISIBLE)
                        {
                            textLayout.setVisibility(View.INVISIBLE);
                            fontsLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            fontsLayout.setVisibility(View.INVISIBLE);
                            textLayout.setVisibility(View.VISIBLE);
                        }
                        grid_change_font_style.performClick();
                    }
                });

                grid_change_font_style.setOnItemClickListener(new ListView.OnItemClickListener()
                {
                    int count = 0;

                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
                    {
                        textLayout.setVisibility(View.VISIBLE);
                        fontsLayout.setVisibility(View.INVISIBLE);
                        fontTypePosition = position;
                        if (count >= 0)
                        {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts[position]);
                            edt_tag.setTypeface(typeface);
                        }
                        count++;
                    }
                });

                // tempColorCode takes a snapshot of colorCode when the dialog opens. The picker's
                // OK updates both, and the OK button below applies colorCode to the bubble.
                tempColorCode = colorCode;
                btn_change_text_color.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        openDialog(true);
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (edt_tag.getText().toString() != null && edt_tag.getText().toString().length() > 0)
                        {
                            if (tempColorCode != colorCode)
                            {
                                colorCode = tempColorCode;
                            }
                            // Colour, text and typeface are all applied again on OK; cancel leaves
                            // the bubble unchanged.
                            bubbleTextView.setTextColor(colorCode);
                            bubbleTextView.setText(edt_tag.getText().toString());
                            // fontTypePosition is shared across dialogs, so without a new pick the
                            // bubble takes the font picked last in any dialog, not the font it
                            // had.
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts[fontTypePosition]);
                            bubbleTextView.setTextTypeface(typeface);
                            dialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Tag can not be empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onTop(Adam_BubbleTextView bubbleTextView)
            {
                // Same reordering as the sticker's onTop. Example: with mViews [a, b, c], onTop(b)
                // gives [a, c, b].
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1)
                {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });

        // Sized to img_edit like stickers, so the bubble view's area matches the photo area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(img_edit.getWidth(), img_edit.getHeight(), Gravity.CENTER);
        frame_sticker_container.addView(bubbleTextView, lp);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Only the previous bubble leaves edit mode here; the edit state of mCurrentView is left as it
     * is.
     */
    private void setCurrentEdit(Adam_BubbleTextView bubbleTextView)
    {
        if (mCurrentEditTextView != null)
        {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Drops the sticker held in mCurrentView from mViews and from the container.
     */
    public void remove_mCurrentView()
    {
        mViews.remove(mCurrentView);
        frame_sticker_container.removeView(mCurrentView);
    }

    /**
     * Drops the bubble held in mCurrentEditTextView from mViews and from the container.
     */
    public void remove_mCurrentEditTextView()
    {
        mViews.remove(mCurrentEditTextView);
        frame_sticker_container.removeView(mCurrentEditTextView);
    }

    /**
     * Rebuilds the filter strip. It clears firstrow, takes img_edit's bitmap as normalBitmap, and
     * adds a 100×100 thumbnail for each filter now in imagefilterlistArrayList, showing that
     * filter on the filter_thumb drawable. img_edit must hold a BitmapDrawable at this point for
     * the cast to succeed.
     */
    @SuppressLint("NewApi")
    public void addFilterThumbnails()
    {
        firstrow.removeAllViews();
        normalBitmap = ((BitmapDrawable) img_edit.getDrawable()).getBitmap();
        for (int i = 0; i < imagefilterlistArrayList.size(); i++)
        {
            final ImageView im = new ImageView(this);
            // The view id doubles as the filter index, which the click handler reads back through
            // v.getId().
            im.setId(i);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(100, 100);

            im.setPadding(3, 3, 3, 3);
            im.setLayoutParams(parms);

            try
            {
                // The same sample drawable is decoded again for each thumbnail, so every preview
                // starts from an unfiltered copy.
                myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.filter_thumb);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Each thumbnail gets its own GPUImage, and getBitmapWithFilterApplied renders the
            // filtered preview.
            mGPUImage = new GPUImage(this);
            mGPUImage.setImage(myBitmap);
            mGPUImage.setFilter(imagefilterlistArrayList.get(i));

            im.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
            im.setScaleType(ImageView.ScaleType.FIT_XY);

            firstrow.addView(im);

            im.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Applies the chosen filter to normalBitmap, not to what img_edit shows now.
                    // For example, sepia picked after grayscale gives plain sepia on the base
                    // image.
                    mGPUImage = new GPUImage(getApplicationContext());
                    mGPUImage.setImage(normalBitmap);
                    mGPUImage.setFilter(imagefilterlistArrayList.get(v.getId()));

                    // The old image is cleared from img_edit before the filtered bitmap is set.
                    img_edit.setImageResource(0);
                    img_edit.setImageDrawable(null);
                    img_edit.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
                }
            });
        }
    }

    /**
     * On a background thread, adds one default-constructed instance of each listed GPUImage filter
     * to imagefilterlistArrayList. The order of the adds is the order of the thumbnails.
     */
    class FilterLoader extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            imagefilterlistArrayList.add(new GPUImage3x3ConvolutionFilter());
            imagefilterlistArrayList.add(new GPUImageAlphaBlendFilter());
            imagefilterlistArrayList.add(new GPUImageBoxBlurFilter());
            imagefilterlistArrayList.add(new GPUImageBrightnessFilter());
            imagefilterlistArrayList.add(new GPUImageBulgeDistortionFilter());
            imagefilterlistArrayList.add(new GPUImageColorBlendFilter());
            imagefilterlistArrayList.add(new GPUImageDilationFilter());
            imagefilterlistArrayList.add(new GPUImageExposureFilter());
            imagefilterlistArrayList.add(new GPUImageGammaFilter());
            imagefilterlistArrayList.add(new GPUImageGrayscaleFilter());
            imagefilterlistArrayList.add(new GPUImageHighlightShadowFilter());
            imagefilterlistArrayList.add(new GPUImageMonochromeFilter());
            imagefilterlistArrayList.add(new GPUImageOverlayBlendFilter());
            imagefilterlistArrayList.add(new GPUImageRGBDilationFilter());
            imagefilterlistArrayList.add(new GPUImageSepiaFilter());
            imagefilterlistArrayList.add(new GPUImageSketchFilter());
            imagefilterlistArrayList.add(new GPUImageSmoothToonFilter());
            imagefilterlistArrayList.add(new GPUImageKuwaharaFilter());
            imagefilterlistArrayList.add(new GPUImageHazeFilter());
            imagefilterlistArrayList.add(new GPUImageGaussianBlurFilter());
            imagefilterlistArrayList.add(new GPUImageDissolveBlendFilter());
            imagefilterlistArrayList.add(new GPUImageEmbossFilter());
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Leaves without capturing the container, so Utils.next_bit is not updated by this screen.
        super.onBackPressed();
        finish();
    }

    /*
     * Resize Bitmap
     */

    public Bitmap bitmapResizeToContainer()
    {
        // Fits inputBitmap inside the container's current size and keeps its aspect ratio. For a
        // landscape or square image the width is matched first, and both sides shrink if the
        // height overflows. Example: 3000×1000 in a 400×100 container first gives 400×133, then
        // 300×100, with integer division rounding down.
        int layoutwidth = frame_sticker_container.getWidth();
        int layoutheight = frame_sticker_container.getHeight();
        int newheight = 0, newwidth = 0;
        int imagewidth = inputBitmap.getWidth();
        int imageheight = inputBitmap.getHeight();
        if (imagewidth >= imageheight)
        {
            newwidth = layoutwidth;
            newheight = (newwidth * imageheight) / imagewidth;
            if (newheight > layoutheight)
            {
                newwidth = (layoutheight * newwidth) / newheight;
                newheight = layoutheight;
            }
        }
        else
        {
            // For a portrait image the height is matched first. Example: 900×1000 in 800×1500
            // first gives 1350×1500, which is too wide, then 800×888.
            newheight = layoutheight;
            newwidth = (newheight * imagewidth) / imageheight;
            if (newwidth > layoutwidth)
            {
                newheight = (newheight * layoutwidth) / newwidth;
                newwidth = layoutwidth;
            }
        }
        return Bitmap.createScaledBitmap(inputBitmap, newwidth, newheight, true);
    }

    /**
     * Same aspect-preserving fit as bitmapResizeToContainer, but inside an explicit width and
     * height. Example: a 1000×3000 portrait photo fitted to 1080×1500 becomes 500×1500.
     */
    public static Bitmap bitmapResize(Bitmap photo, int width, int height)
    {
        // The given width and height act as the target box, in the same role as the container size
        // in bitmapResizeToContainer.
        int layoutwidth = width;
        int layoutheight = height;
        int newheight = 0, newwidth = 0;
        int imagewidth = photo.getWidth();
        int imageheight = photo.getHeight();
        if (imagewidth >= imageheight)
        {
            newwidth = layoutwidth;
            newheight = (newwidth * imageheight) / imagewidth;
            if (newheight > layoutheight)
            {
                newwidth = (layoutheight * newwidth) / newheight;
                newheight = layoutheight;
            }
        }
        else
        {
            newheight = layoutheight;
            newwidth = (newheight * imagewidth) / imageheight;
            if (newwidth > layoutwidth)
            {
                newheight = (newheight * layoutwidth) / newwidth;
                newwidth = layoutwidth;
            }
        }
        return Bitmap.createScaledBitmap(photo, newwidth, newheight, true);
    }

    /**
     * Loads the full-size bitmap behind uri through the content resolver. Failures to open it are
     * thrown to the caller, not caught here.
     */
    public Bitmap useImage(Uri uri) throws FileNotFoundException, IOException
    {
        return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
    }

    /**
     * Requests a fresh interstitial each time the screen comes to the front, including the first
     * start right after onCreate. Bokeh and Next show it only once it has loaded.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        AdRequest adRequest = new AdRequest.Builder().build();

        iad.loadAd(adRequest);
    }
}
