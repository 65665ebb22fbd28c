/*
 * Shows the finished picture handed over in the static Utils.next_bit, and lets the user save it
 * as a JPEG in an app-named folder on external storage, or write it to a fixed temporary file and
 * share it. onCreate moves the bitmap out of the static slot into save_file, which both button
 * handlers and onRetainNonConfigurationInstance use. A failed save shows a message and stays here;
 * a successful one starts the main screen. Back clears to the main screen and finishes. A banner
 * ad loads at creation, and an interstitial request is made on each resume.
 */
package com.veltavia.manhairstyle.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Adam_Display_image extends Activity {
	
	ImageView save,share,back;
	private File mGalleryFolder;
	String applicationName;
	private static String FOLDER_NAME = "";
	Bitmap selectedphoto;
	TextView txt_title;
	File file;
	File share_file;
	
	Bitmap save_file;
	boolean bool = false;
	private InterstitialAd iad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adam_display_image);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		iad = new InterstitialAd(this);
	    iad.setAdUnitId(getString(R.string.admob_interstitial_id));
	    AdRequest adRequest = new AdRequest.Builder().build();
		AdView mAdView = (AdView) findViewById(R.id.adView);
		  mAdView.loadAd(adRequest);
		
		
		
		  txt_title=(TextView) findViewById(R.id.textView1);
		  

	     
	        applicationName = getResources().getString(R.string.app_name);
	        FOLDER_NAME=applicationName;
	       
		// Must come after the applicationName assignment, because createFolders builds the folder
		// path from it.
		mGalleryFolder = createFolders();
		
		save=(ImageView) findViewById(R.id.img_save);
		share=(ImageView) findViewById(R.id.img_share);
		ImageView imgview =(ImageView) findViewById(R.id.imgView);
		back=(ImageView) findViewById(R.id.btnback);
		
		
		// On recreation, e.g. after a rotation, the bitmap comes back from the instance that this
		// screen retained, since the static slot below was cleared the first time.
		if (getLastNonConfigurationInstance() != null) Utils.next_bit = (Bitmap) getLastNonConfigurationInstance();
		imgview.setImageBitmap(Utils.next_bit);
        
        // Takes over the shared bitmap and clears the static slot, so the image is not kept there
        // after this screen.
        save_file=Utils.next_bit;
        
        Utils.next_bit = null;
        
        save.setOnClickListener(new OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				
				Intent b1 = new Intent(getApplicationContext(), Adam_MainActivity.class);
				
				// The save runs on the UI thread before the main screen starts. A failed save keeps
				// this screen, so the image is not lost.
				if (!Adam_Display_image.this.saveImage(save_file)) {
					Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Started without flags and without finish, so this screen stays beneath the main
				// screen.
				startActivity(b1);
				
				
				Toast.makeText(getApplicationContext(),
				"Image Saved Successfully",
				Toast.LENGTH_SHORT).show();
			}
		});
        
        share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                // Writes save_file to the fixed temp file first; share_file is set there and read
                // below to build the stream Uri.
                if (!Adam_Display_image.this.saveShareImage(save_file)) {
					Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));

				Uri imageUri = Uri.fromFile(share_file);
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Get "
										+ getString(R.string.app_name)
										+ " aplication from here http://play.google.com/store/apps/details?id="
										+ getPackageName());
				  sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(sendIntent, "Share image"));
			}
		});
        
        
        back.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View arg0) {
				
				onBackPressed();
			}
		});
        
        
	}
	
	
	/**
	 * Returns the folder named after the app under the external storage root, creating it if
	 * missing; for an app name X that is root/X. If creation fails, the root itself is used. Both
	 * branches of the version check pick the same directory.
	 */
	private File createFolders(){
		File baseDir;
		if (Build.VERSION.SDK_INT < 8 ){
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}
		
		// Falls back to the storage root when the app folder can't be used
		File aviaryFolder;
		if( baseDir == null ) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			aviaryFolder = new File(baseDir,applicationName);
			if (!aviaryFolder.exists() && !aviaryFolder.mkdirs())
				aviaryFolder = Environment.getExternalStorageDirectory();
		}
		
		return aviaryFolder;
	}
	
	
	private boolean saveImage( Bitmap selectedImage){
		boolean result = false;
		// Reset to null so that when the folder is missing the stream constructor gets null and
		// throws, and the catch leaves result false.
		file = null;
		if (mGalleryFolder != null && mGalleryFolder.exists()) {
			
		
				Calendar c = Calendar.getInstance(); 
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
				String formattedDate = df.format(c.getTime());
				// The name joins Mosaic_img, the time in yyyy-MM-dd HH.mm.ss form and .jpg. Two
				// saves within one second get the same name, and the second overwrites the first.
				file = new File(mGalleryFolder,"Mosaic_img"+formattedDate+".jpg");
		
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				
			fos.flush();
			// The stream is also closed by the try-with-resources; a second close of a
			// FileOutputStream does nothing.
			fos.close();
			
			// Asks the media scanner to index the new file so gallery apps list it; the scan runs
			// on its own and its result is not awaited.
			MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, new String[] { "image/*" }, null);
			result = true;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file would be listed among the saved images.
			if (file != null) file.delete();
		}
		return result;
	} 
	
	/**
	 * Always targets temp_image/temp.jpg under the storage root, so each share overwrites the last
	 * one. If the folder can't be made, share_file keeps its earlier value, null on the first
	 * call, and the write fails with result false. Unlike saveImage, this method leaves a failed
	 * write on disk.
	 */
	private boolean saveShareImage( Bitmap selectedImage){
		boolean result = false;
		
		
		String root = Environment.getExternalStorageDirectory().toString();
			
		File myDir = new File(root + "/temp_image");    
        myDir.mkdirs();
	    
	    if(myDir.exists()){
	    	share_file = new File(myDir,"temp.jpg");
	    }
		
	try (FileOutputStream fos = new FileOutputStream(share_file)) {
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				
			fos.flush();
			fos.close();
			
			MediaScannerConnection.scanFile(this, new String[] { share_file.getAbsolutePath() }, new String[] { "image/*" }, null);
			result = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Hands save_file to the recreated screen, which reads it back in onCreate through
	 * getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return save_file;
	}
	
	/**
	 * Builds a fresh interstitial request every time the screen comes to the front.
	 */
	public void onResume(){
	      super.onResume();
	      
	      AdRequest adRequest = new AdRequest.Builder().build();
		  iad.loadAd(adRequest);
	      
	      
	   }
	
	/**
	 * Also runs from the on-screen back arrow. Restarts the main screen and finishes this one, so
	 * this screen leaves the stack.
	 */
	@Override
	public void onBackPressed() {
		Intent b1 = new Intent(getApplicationContext(), Adam_MainActivity.class);
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		startActivity(b1);
		finish();
	}

}
