/*
 * Runs the home screen of a photo-frame app. The camera or the image picker puts a photo into the
 * shared tempPhotoFile, CropImage crops that file to a square, and the result is decoded into
 * AppUtil.photoBitmap before SecondActivity opens. Request codes link the steps: 1 (picker) and 2
 * (camera) both lead to launchCrop, whose result comes back as 3. The static lists apps and
 * exitApps are only read in this class; they drive a promo row of up to six icons, rebound on
 * every resume, and the grid in the exit dialog. The static screenWidth sizes every button and
 * icon, so onCreate must set it before any layout params are built.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.mvltrapps.cropimage.CropImage;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {
	private com.google.android.gms.ads.AdView adView;
	/**
	 * Static, so the list outlives this activity instance; onCreate starts a load only while it is
	 * still null, so a recreated activity reuses what is there.
	 */
	public static List<AppInfo> apps;
	/**
	 * Read by onBackPressed, showExitDialog and AppAdapter; the exit dialog is offered only when
	 * this holds at least one entry.
	 */
	public static List<AppInfo> exitApps;
	/**
	 * Pixel width of the default display, set in onCreate; sizes come from dividing it, e.g. 1080
	 * gives 360 px promo icons (/3) and a 327 px camera button (/3.3).
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * One scratch file for the whole photo flow: the camera writes into it, the picker result is
	 * copied into it, CropImage gets its path, and request code 3 decodes and then deletes it.
	 */
	public static File tempPhotoFile;
	private Button cameraButton, galleryButton, myPhotosButton, rateButton,
	shareButton;
	private RelativeLayout.LayoutParams cameraParams, galleryParams, myPhotosParams, shareParams, rateParams;
	private Dialog exitDialog;
	/**
	 * A single Animation instance is attached to all six row icons and to every exit-dialog icon,
	 * so they all move in step.
	 */
	private Animation pulseAnimation;
	private ImageView app1Icon,app2Icon,app3Icon,app4Icon,app5Icon,app6Icon;
	private TextView app1Name,app2Name,app3Name,app4Name,app5Name,app6Name;
	private LinearLayout app1Layout,app2Layout,app3Layout,app4Layout,app5Layout,app6Layout;
	private LinearLayout.LayoutParams iconParams;
	private LinearLayout appsLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup after super sits in one try block, so an exception at any step skips every
		// later step, including the listeners and the assignment of tempPhotoFile.
		super.onCreate(savedInstanceState);
		try{
			StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
			setContentView(R.layout.activity_main);
			MobileAds.initialize(getApplicationContext(),getString(R.string.app_id));
			adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("android_studio:ad_template").build();
			adView.loadAd(adRequest);
			appsLayout = (LinearLayout) findViewById(R.id.appslayout);
			cameraButton = (Button) findViewById(R.id.camerabutton);
			galleryButton = (Button) findViewById(R.id.gallerybutton);
			myPhotosButton = (Button) findViewById(R.id.myphotosbutton);
			rateButton = (Button) findViewById(R.id.rateitbutton);
			shareButton = (Button) findViewById(R.id.sharebutton);
			// getPackageInfo can throw NameNotFoundException, which the outer catch absorbs; the
			// title is the app name with the version name in parentheses.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			AppUtil.appTitle = getResources().getString(R.string.app_name)+"("+versionName+")";
			AppUtil.packageName = getPackageName();
			// The promo feed fills apps and exitApps in the background; onResume shows the row
			// once they are there.
			if(apps==null)
				new Thread(new Runnable() {
					@Override
					public void run() {
						AppUtil.loadApps(getString(R.string.apps_url));
					}
				}).start();
			// Screen size must be read here, before iconParams and the button params below divide
			// screenWidth.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			pulseAnimation = new ScaleAnimation(1.0f,0.9f,1.0f,0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			pulseAnimation.setDuration(300);
			pulseAnimation.setInterpolator(new LinearInterpolator());
			// INFINITE repeats forever, and REVERSE plays each cycle back, so the icon shrinks to 90%
			// and grows back every 600 ms.
			pulseAnimation.setRepeatCount(Animation.INFINITE);
			pulseAnimation.setRepeatMode(Animation.REVERSE);
			// Randomly pick a pulsing or a swinging animation for the app icons
			if(new Random().nextBoolean())
			{
				pulseAnimation = new ScaleAnimation(1.0f,0.9f,1.0f,0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
				pulseAnimation.setDuration(300);
				pulseAnimation.setInterpolator(new LinearInterpolator());
				pulseAnimation.setRepeatCount(Animation.INFINITE);
				pulseAnimation.setRepeatMode(Animation.REVERSE);
			}
			else
			{
				// Swings between -15 and +15 degrees about the view centre, one sweep every 2.5 s,
				// reversing each cycle.
				pulseAnimation = new RotateAnimation(-15f,15f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
				pulseAnimation.setDuration(2500);
				pulseAnimation.setInterpolator(new LinearInterpolator());
				pulseAnimation.setRepeatCount(Animation.INFINITE);
				pulseAnimation.setRepeatMode(Animation.REVERSE);
			}
			// One shared params object, a third of the screen width square, is given to all six
			// icons.
			iconParams = new LinearLayout.LayoutParams(screenWidth/3,screenWidth/3);
			app1Layout = (LinearLayout) findViewById(R.id.app1);
			app2Layout = (LinearLayout) findViewById(R.id.app2);
			app3Layout = (LinearLayout) findViewById(R.id.app3);
			app4Layout = (LinearLayout) findViewById(R.id.app4);
			app5Layout = (LinearLayout) findViewById(R.id.app5);
			app6Layout = (LinearLayout) findViewById(R.id.app6);

			app1Icon = (ImageView) findViewById(R.id.app1icon);
			app2Icon = (ImageView) findViewById(R.id.app2icon);
			app3Icon = (ImageView) findViewById(R.id.app3icon);
			app4Icon = (ImageView) findViewById(R.id.app4icon);
			app5Icon = (ImageView) findViewById(R.id.app5icon);
			app6Icon = (ImageView) findViewById(R.id.app6icon);
			app1Icon.setAnimation(pulseAnimation);
			app2Icon.setAnimation(pulseAnimation);
			app3Icon.setAnimation(pulseAnimation);
			app4Icon.setAnimation(pulseAnimation);
			app5Icon.setAnimation(pulseAnimation);
			app6Icon.setAnimation(pulseAnimation);
			app1Icon.setLayoutParams(iconParams);
			app2Icon.setLayoutParams(iconParams);
			app3Icon.setLayoutParams(iconParams);
			app4Icon.setLayoutParams(iconParams);
			app5Icon.setLayoutParams(iconParams);
			app6Icon.setLayoutParams(iconParams);

			app1Name = (TextView)findViewById(R.id.app1name);
			app2Name = (TextView)findViewById(R.id.app2name);
			app3Name = (TextView)findViewById(R.id.app3name);
			app4Name = (TextView)findViewById(R.id.app4name);
			app5Name = (TextView)findViewById(R.id.app5name);
			app6Name = (TextView)findViewById(R.id.app6name);
			// Fills only as many slots as there are entries; entries past the sixth are ignored,
			// and unused slots keep whatever the layout defines.
			if(apps!=null)
			{
				if(apps.size()>=1)
				{
					app1Icon.setImageBitmap(apps.get(0).getIcon());
					app1Name.setText(apps.get(0).getName());
				}
				if(apps.size()>=2)
				{
					app2Icon.setImageBitmap(apps.get(1).getIcon());
					app2Name.setText(apps.get(1).getName());
				}
				if(apps.size()>=3)
				{
					app3Icon.setImageBitmap(apps.get(2).getIcon());
					app3Name.setText(apps.get(2).getName());
				}
				if(apps.size()>=4)
				{
					app4Icon.setImageBitmap(apps.get(3).getIcon());
					app4Name.setText(apps.get(3).getName());
				}
				if(apps.size()>=5)
				{
					app5Icon.setImageBitmap(apps.get(4).getIcon());
					app5Name.setText(apps.get(4).getName());
				}
				if(apps.size()>=6)
				{
					app6Icon.setImageBitmap(apps.get(5).getIcon());
					app6Name.setText(apps.get(5).getName());
				}
			}
			// Each slot checks the list size at click time, so a slot without an entry does
			// nothing; a bad link or missing viewer is swallowed by the catch.
			app1Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(apps!=null&&apps.size()>=1)
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(0).getLink())));
					}catch(Exception e){

					}
				}
			});
			app2Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(apps!=null&&apps.size()>=2)
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(1).getLink())));
					}catch(Exception e){

					}
				}
			});
			app3Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(apps!=null&&apps.size()>=3)
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(2).getLink())));
					}catch(Exception e){

					}
				}
			});
			app4Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(apps!=null&&apps.size()>=4)
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(3).getLink())));
					}catch(Exception e){

					}
				}
			});
			app5Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(apps!=null&&apps.size()>=5)
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(4).getLink())));
					}catch(Exception e){

					}
				}
			});
			app6Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(apps!=null&&apps.size()>=6)
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(5).getLink())));
					}catch(Exception e){

					}
				}
			});
			// Main buttons are screenWidth/3.3 square and share/rate are screenWidth/4.5, e.g.
			// 1080 px gives 327 and 240.
			cameraParams = new RelativeLayout.LayoutParams((int)(screenWidth/3.3), (int)(screenWidth/3.3));
			galleryParams = new RelativeLayout.LayoutParams((int)(screenWidth/3.3), (int)(screenWidth/3.3));
			myPhotosParams = new RelativeLayout.LayoutParams((int)(screenWidth/3.3), (int)(screenWidth/3.3));
			shareParams = new RelativeLayout.LayoutParams((int)(screenWidth/4.5), (int)(screenWidth/4.5));
			rateParams = new RelativeLayout.LayoutParams((int)(screenWidth/4.5), (int)(screenWidth/4.5));
			// Camera sits centred below centerbutton, gallery at the right and my-photos at the
			// left; share and rate sit above it at left and right, each 25 px from it.
			cameraParams.addRule(RelativeLayout.BELOW, R.id.centerbutton);
			cameraParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cameraParams.topMargin = 25;
			galleryParams.addRule(RelativeLayout.BELOW, R.id.centerbutton);
			galleryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			galleryParams.topMargin = 25;
			myPhotosParams.addRule(RelativeLayout.BELOW, R.id.centerbutton);
			myPhotosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			myPhotosParams.topMargin = 25;
			shareParams.addRule(RelativeLayout.ABOVE, R.id.centerbutton);
			shareParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			shareParams.bottomMargin = 25;
			rateParams.addRule(RelativeLayout.ABOVE, R.id.centerbutton);
			rateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rateParams.bottomMargin = 25;
			cameraButton.setLayoutParams(cameraParams);
			galleryButton.setLayoutParams(galleryParams);
			myPhotosButton.setLayoutParams(myPhotosParams);
			shareButton.setLayoutParams(shareParams);
			rateButton.setLayoutParams(rateParams);

			cameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The camera is asked via EXTRA_OUTPUT to write its full image into
						// tempPhotoFile, so the handler for request code 2 ignores the returned
						// Intent and crops that file.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						try {
							Uri mImageCaptureUri = null;
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state))
								mImageCaptureUri = Uri.fromFile(tempPhotoFile);
							else {
								try { mImageCaptureUri = Uri.fromFile(tempPhotoFile); }
								catch (Exception e) { }
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, 2);
						} catch (ActivityNotFoundException e) { }
					} catch (Exception ex) { }
				}
			});
			galleryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						// Request code 1: onActivityResult copies the chosen content URI into
						// tempPhotoFile before cropping.
						startActivityForResult(intent, 1);
					}catch(Exception ex){
					}
				}
			});
			myPhotosButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Opens GalleryActivity, then asks the StartApp SDK to show an ad over it.
						startActivity(new Intent(MainActivity.this, GalleryActivity.class));
						StartAppAd.showAd(MainActivity.this);
					}catch(Exception ex){
					}
				}
			});
			rateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The market: scheme opens the store app's page for this package; if
						// nothing handles it, the exception is swallowed.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					}catch(Exception ex){
					}
				}
			});
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						String storeLink = "https://play.google.com/store/apps/details?id="+getPackageName();
						intent.putExtra(android.content.Intent.EXTRA_TEXT, storeLink);
						startActivity(Intent.createChooser(intent, "Share with"));
					}catch(Exception ex){
					}
				}
			});
			// Folder named by R.string.foldername under the external storage root; onResume lists
			// the same folder for saved JPEGs, and its temp subfolder holds the scratch photo.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.foldername));
			if(!file.exists())
				file.mkdirs();
			File tempdir = new File(file, "temp");
			if(!tempdir.exists())
				tempdir.mkdirs();
			// Only the path is set here; the file itself is written later by the camera or by
			// request code 1.
			tempPhotoFile = new File(tempdir, "temp_photo.jpg");
		}catch(Exception ex){

		}
	}
	@Override
	protected void onResume() {
		try{
			// The row is rebound on every resume and hidden with GONE while the list is null or
			// empty, so it takes no space until entries arrive.
			if(apps!=null&&apps.size()>=1)
			{
				appsLayout.setVisibility(View.VISIBLE);
				if(apps.size()>=1)
				{
					app1Icon.setImageBitmap(apps.get(0).getIcon());
					app1Name.setText(apps.get(0).getName());
				}
				if(apps.size()>=2)
				{
					app2Icon.setImageBitmap(apps.get(1).getIcon());
					app2Name.setText(apps.get(1).getName());
				}
				if(apps.size()>=3)
				{
					app3Icon.setImageBitmap(apps.get(2).getIcon());
					app3Name.setText(apps.get(2).getName());
				}
				if(apps.size()>=4)
				{
					app4Icon.setImageBitmap(apps.get(3).getIcon());
					app4Name.setText(apps.get(3).getName());
				}
				if(apps.size()>=5)
				{
					app5Icon.setImageBitmap(apps.get(4).getIcon());
					app5Name.setText(apps.get(4).getName());
				}
				if(apps.size()>=6)
				{
					app6Icon.setImageBitmap(apps.get(5).getIcon());
					app6Name.setText(apps.get(5).getName());
				}
			}
			else
			{
				appsLayout.setVisibility(View.GONE);
			}
			if(adView != null)
				adView.resume();
			// Show the "my photos" button only when saved JPEGs exist
			File appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+getResources().getString(R.string.foldername));
			// list() returns null when the folder is missing or unreadable, which leaves photos
			// empty and hides the button; any name containing .jpg counts as a photo.
			String[] fileNames = appFolder.list();
			ArrayList<String> photos = new ArrayList<String>();
			if(fileNames!=null&&fileNames.length>=1)
				for(int i = 0;i<fileNames.length;i++)
					if(fileNames[i].contains(".jpg"))
						photos.add(fileNames[i]);
			if(photos.size()>=1)
				myPhotosButton.setVisibility(View.VISIBLE);
			else
				myPhotosButton.setVisibility(View.GONE);
		}catch(Exception ex){

		}
		// super.onResume sits after the try block, so it is reached even when the body throws.
		super.onResume();
	}
	@Override
	public void onPause() {
		// Pause, resume and destroy are forwarded so the banner follows the activity's lifecycle.
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		try{
			// Back is intercepted only when AppUtil.canShowExitDialog allows it and exitApps has
			// entries; otherwise the normal back handling finishes the activity. If either check
			// throws, the catch swallows it and back does nothing.
			if(AppUtil.canShowExitDialog(this)&&exitApps!=null&&exitApps.size()>=1)
				showExitDialog();
			else
				super.onBackPressed();
		}catch(Exception ex){

		}
	}
	private void showExitDialog()
	{
		try{
			// A new Dialog is built each time; setCancelable(false) stops back and outside taps
			// from closing it, so only its two buttons can.
			exitDialog = new Dialog(this);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.exit_layout);
			exitDialog.setCancelable(false);
			exitDialog.show();
			GridView gridWall = (GridView) exitDialog.findViewById(R.id.gridview);
			Button exit = (Button)exitDialog.findViewById(R.id.exitdialog_exit);
			Button cancel = (Button)exitDialog.findViewById(R.id.exitdialog_cancel);
			if(exitApps!=null&&exitApps.size()>0){
				gridWall.setAdapter(new AppAdapter(this));
			}
			// Exit dismisses the dialog and then finishes the activity; cancel only dismisses,
			// leaving the activity open.
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					finish();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
		}catch(Exception ex){

		}
	}
	/**
	 * Hands tempPhotoFile's path to CropImage with scaling and a 1:1 aspect; the cropped result
	 * returns as request code 3.
	 */
	private void launchCrop() {
		try {
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("image-path", tempPhotoFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			startActivityForResult(intent, 3);
		} catch (Exception ex) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker, camera or crop changes nothing;
		// super.onActivityResult is called only on this path.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// The picked image's bytes are copied into tempPhotoFile so the cropper gets a
					// plain file path rather than a content URI.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
					if(!tempPhotoFile.exists())
						tempPhotoFile.createNewFile();
					AppUtil.copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					launchCrop();
				} catch (Exception ex) {
				}
				break;
			case 2:
				try {
					// No copy is needed here: the camera already wrote into tempPhotoFile through
					// EXTRA_OUTPUT.
					launchCrop();
				}catch (Exception ex) {}
				break;
			case 3:
				try {
					// A null image-path from CropImage counts as no result and returns at once,
					// which also skips super.onActivityResult.
					String path = data.getStringExtra("image-path");
					if (path == null)
						return;
					else
					{
						// The bitmap is read from tempPhotoFile, not from the returned path, and
						// it must be decoded before the delete below removes that file.
						// SecondActivity picks it up from the static AppUtil.photoBitmap.
						AppUtil.photoBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
						try{
							tempPhotoFile.delete();
						}catch(Exception ex){

						}
						startActivity(new Intent(this, SecondActivity.class));
					}
				} catch (Exception ex) {}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Adapter over the static exitApps for the exit dialog's grid; count and items read the list
	 * live, so it must stay non-null while the grid is shown.
	 */
	public class AppAdapter extends BaseAdapter{
		private ViewHolder holder;
		private LayoutInflater inflater;
		public AppAdapter(Context c) {
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
		}
		@Override
		public int getCount() {
			return exitApps.size();
		}
		@Override
		public Object getItem(int position) {
			return exitApps.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh view without reading convertView, and the one shared
			// holder is refilled each time, so it only points at the latest view.
			View view = inflater.inflate(R.layout.app_item, null);
			holder.icon = (ImageView)view.findViewById(R.id.icon);
			holder.name = (TextView)view.findViewById(R.id.name);
			holder.icon.setAnimation(pulseAnimation);
			// Exit-dialog icons are screenWidth/2.4 square, e.g. 1080 px gives 450.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(screenWidth/2.4), (int)(screenWidth/2.4));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			holder.icon.setLayoutParams(params);
			// The name spans the full width and sits below the icon, centred.
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.icon);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			holder.name.setLayoutParams(params);

			holder.icon.setImageBitmap(exitApps.get(position).getIcon());
			holder.name.setText(exitApps.get(position).getName());
			// position is final so each cell's listener opens the link of its own entry.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(exitApps.get(position).getLink())));
				}
			});
			return view;
		}
	}
	/**
	 * Holds the icon and name views that AppAdapter.getView fills for a grid cell.
	 */
	public class ViewHolder{
		private ImageView icon;
		private TextView name;
	}
}
