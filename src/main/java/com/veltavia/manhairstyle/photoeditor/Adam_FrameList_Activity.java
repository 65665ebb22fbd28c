/*
 * Lets the user pick one overlay picture from a grid filled with asset images, with one asset
 * folder per category button. Each button shows only its own indicator image, sets the title,
 * rebuilds the shared image_list from its folder and gives the grid a new adapter over it.
 * Choosing a cell decodes that asset into the static Utils.sticker_bitmap and finishes with
 * RESULT_OK. The caller must therefore read the picture from that static field, not from the
 * result intent. The screen starts on the Hair folder.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Adam_FrameList_Activity extends Activity implements OnClickListener {

	private ImageView img_back;
	private GridView grid_frames;
	/**
	 * Asset paths of the category now shown, as folder/name; grid positions index straight into
	 * it, since each adapter is built over this list.
	 */
	ArrayList<String> image_list;
	Context context;
	ImageView Suit, Hair, Glass, Beard;
	public static int position = -1;
	RelativeLayout rel_Suit, rel_Hair, rel_Glass, rel_Beard;
	private String[] array;
	String[] image_names;
	TextView title;
	private InterstitialAd iad;

	/**
	 * The list exists before onCreate, so findViews can clear and fill it at once.
	 */
	public Adam_FrameList_Activity() {
		image_list = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adam_activity_frame_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		iad = new InterstitialAd(this);
	    iad.setAdUnitId(getString(R.string.admob_interstitial_id));
	    AdRequest adRequest = new AdRequest.Builder().build();
		AdView mAdView = (AdView) findViewById(R.id.adView);
		  mAdView.loadAd(adRequest);
		findViews();

	}

	private void findViews() {
		Suit = (ImageView) findViewById(R.id.suit_img);
		Hair = (ImageView) findViewById(R.id.hair_img);
		Beard = (ImageView) findViewById(R.id.beard_img);
		Glass = (ImageView) findViewById(R.id.glass_img);
		rel_Suit = (RelativeLayout) findViewById(R.id.btn_suit);
		rel_Hair = (RelativeLayout) findViewById(R.id.btn_hair);
		rel_Beard = (RelativeLayout) findViewById(R.id.btn_beard);
		rel_Glass = (RelativeLayout) findViewById(R.id.btn_glass);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		grid_frames = (GridView) findViewById(R.id.grid_frames);
		title = (TextView) findViewById(R.id.txt_header_title);

		// Starting state: only the Hair indicator is visible and the Hair folder is listed; the
		// title keeps whatever the layout gives it.
		Suit.setVisibility(View.INVISIBLE);
		Hair.setVisibility(View.VISIBLE);
		Beard.setVisibility(View.INVISIBLE);
		Glass.setVisibility(View.INVISIBLE);

		// Cleared before filling so each category replaces the previous entries rather than adding
		// to them.
		image_list.clear();
		try {
			// list gives bare names inside the folder, so an entry a.png becomes Hair/a.png, a
			// path getAssets().open accepts. On IOException the list stays empty and the grid
			// shows nothing.
			image_names = getAssets().list("Hair");

			for (int i = 0; i < image_names.length; i++) {

				image_list.add("Hair" + "/" + image_names[i]);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}
		grid_frames.setAdapter(new Adam_Image_Adapter(Adam_FrameList_Activity.this, image_list));
		// Only this initial highlight is set. The button handlers change indicators, not
		// backgrounds, so Hair keeps the grey after switching.
		Hair.setBackgroundColor(Color.parseColor("#B7B7B7"));
		
		rel_Suit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Suit.setVisibility(View.VISIBLE);
				Hair.setVisibility(View.INVISIBLE);
				Beard.setVisibility(View.INVISIBLE);
				Glass.setVisibility(View.INVISIBLE);

				image_list.clear();

				title.setText(getResources().getString(R.string.select_suits));
				
				try {
					// The suit button lists the Beard asset folder.
					image_names = getAssets().list("Beard");

					for (int i = 0; i < image_names.length; i++) {

						image_list.add("Beard" + "/" + image_names[i]);

					}

				} catch (IOException e) {

					e.printStackTrace();
				}
				grid_frames.setAdapter(new Adam_Image_Adapter(
						Adam_FrameList_Activity.this, image_list));
				
			}
		});
		rel_Hair.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Suit.setVisibility(View.INVISIBLE);
				Hair.setVisibility(View.VISIBLE);
				Beard.setVisibility(View.INVISIBLE);
				Glass.setVisibility(View.INVISIBLE);

				image_list.clear();

				title.setText(getResources().getString(R.string.select_hair));
				
				try {
					image_names = getAssets().list("Hair");

					for (int i = 0; i < image_names.length; i++) {

						image_list.add("Hair" + "/" + image_names[i]);

					}

				} catch (IOException e) {

					e.printStackTrace();
				}
				grid_frames.setAdapter(new Adam_Image_Adapter(
						Adam_FrameList_Activity.this, image_list));
			}
		});
		rel_Beard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Suit.setVisibility(View.INVISIBLE);
				Hair.setVisibility(View.INVISIBLE);
				Beard.setVisibility(View.VISIBLE);
				Glass.setVisibility(View.INVISIBLE);

				image_list.clear();

				title.setText(getResources().getString(R.string.select_beard));
				

				try {
					// The beard button lists the ColorHair asset folder.
					image_names = getAssets().list("ColorHair");

					for (int i = 0; i < image_names.length; i++) {

						image_list.add("ColorHair" + "/" + image_names[i]);

					}

				} catch (IOException e) {

					e.printStackTrace();
				}
				grid_frames.setAdapter(new Adam_Image_Adapter(
						Adam_FrameList_Activity.this, image_list));
			}
		});
		rel_Glass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Suit.setVisibility(View.INVISIBLE);
				Hair.setVisibility(View.INVISIBLE);
				Beard.setVisibility(View.INVISIBLE);
				Glass.setVisibility(View.VISIBLE);

				image_list.clear();

				title.setText(getResources().getString(R.string.select_glasses));
				
				try {
					// The glass button lists the Womenhair asset folder.
					image_names = getAssets().list("Womenhair");

					for (int i = 0; i < image_names.length; i++) {

						image_list.add("Womenhair" + "/" + image_names[i]);

					}

				} catch (IOException e) {

					e.printStackTrace();
				}
				grid_frames.setAdapter(new Adam_Image_Adapter(
						Adam_FrameList_Activity.this, image_list));
			}
		});

		grid_frames.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				// pos indexes image_list, which holds the entries of the category currently
				// shown.
				try (InputStream is = getAssets().open(image_list.get(pos))) {
					// A stream that can't be decoded yields null, which is stored. If open throws,
					// the exception is ignored and sticker_bitmap keeps its earlier value, yet the
					// screen still finishes with RESULT_OK.
					Bitmap bm = BitmapFactory.decodeStream(is);
					Utils.sticker_bitmap = bm;

				} catch (Exception e) {
				}
				// The result intent carries no extras; the picture travels only through
				// Utils.sticker_bitmap.
				Intent j = new Intent();

				setResult(Activity.RESULT_OK, j);
				finish();

			}
		});

	}

	/**
	 * Only the back image is registered with this listener; other ids fall through.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * No result is set on this path, so the caller receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();

	}

	/**
	 * Requests a new interstitial on every resume.
	 */
	public void onResume() {
		super.onResume();

		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

	}
}
