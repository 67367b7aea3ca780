/*
 * Runs the photo editing screen, where a shared photo bitmap is shown with a border overlay and a
 * chosen frame. It also carries a draggable text label, a brightness slider and a save step.
 * onCreate reads the photo, frame list and frame index from AppUtil statics, wires every view and
 * listener, and finishes the activity when no photo is set. Dialogs for photo source, frame, text,
 * font, size and color change the views directly. A new photo arrives through a chain of activity
 * results: a gallery copy or a camera capture, then a crop, then a decode of
 * MainActivity.tempPhotoFile.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mvltrapps.cropimage.CropImage;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecondActivity extends Activity {

	private Button changePhotoButton;
	private Button changeFrameButton;
	private Button addTextButton;
	private Button saveButton;
	private FrameLayout totalFrame;
	private ImageView photoView;
	/**
	 * Static, so it belongs to the class rather than one instance and points at the view of the
	 * most recently created activity.
	 */
	public static ImageView photoBorderView;
	/**
	 * The border resource scaled to the photo's pixel size, rebuilt whenever a new photo is
	 * decoded.
	 */
	private Bitmap borderBitmap;
	private ImageView frameView;
	private Dialog gridDialog;
	private Dialog photoDialog;

	private Dialog textDialog;
	private EditText textInput;
	private Button colorBrightButton;
	private LinearLayout colorLayout;

	private Dialog fontDialog;
	private Dialog sizeDialog;
	private String[] fontNames;
	private String[] textSizes;

	private String sampleText = "Northwind Studio";
	/**
	 * Static and reset to red in every onCreate; the color picker callback, the dialog input and
	 * the preview all read it.
	 */
	public static int textColor;
	private int fontIndex = 0;
	/**
	 * Index into textSizes; 2 selects "20".
	 */
	private int sizeIndex = 2;
	private List<Typeface> typefaces;
	private RelativeLayout textLayout;
	private TextView previewText;
	/**
	 * Distance from the touch point to the preview's left and top margins, taken on ACTION_DOWN so
	 * a move doesn't make the label jump to the finger.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private SeekBar brightBar;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// All setup shares this one try, so an exception at any step silently skips the rest,
			// leaving later listeners unset.
			setContentView(R.layout.activity_second);
			adView = (AdView) this.findViewById(R.id.adView);			
			AdRequest adRequest = new AdRequest.Builder()
		     .setRequestAgent("android_studio:ad_template")
		     .build();
			adView.loadAd(adRequest);

			totalFrame = (FrameLayout) findViewById(R.id.totalframe);
			photoView = (ImageView) findViewById(R.id.photo);
			frameView = (ImageView) findViewById(R.id.frame);
			photoBorderView = (ImageView) findViewById(R.id.photoborder);

			// For example, an 800x600 photo gives an 800x600 border bitmap, so photo and border
			// have identical dimensions.
			borderBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.photoborder);
			if (AppUtil.photoBitmap != null) {
				borderBitmap = Bitmap.createScaledBitmap(borderBitmap,
						AppUtil.photoBitmap.getWidth(),
						AppUtil.photoBitmap.getHeight(), true);
				photoBorderView.setImageBitmap(borderBitmap);
				
				photoView.setImageBitmap(AppUtil.photoBitmap);
				photoBorderView.setVisibility(View.VISIBLE);

			} else {
				// finish only schedules closing; the rest of onCreate still runs.
				finish();
			}

			textColor = Color.RED;
			typefaces = new ArrayList<Typeface>();
			try {				
				// fontNames and typefaces are filled in the same loop order, so index i names and
				// renders the same font. The font list and the dialogs rely on that pairing. A
				// font that fails to load is left out of both, and a folder that can't be listed
				// gives no fonts.
				File fonts = new File("/system/fonts");
				File[] fontFiles = fonts.listFiles();
				if (fontFiles == null)
					fontFiles = new File[0];
				fontNames = new String[fontFiles.length];
				int loaded = 0;
				for (int i = 0; i < fontFiles.length; i++) {
					try {
						typefaces.add(Typeface.createFromFile(fontFiles[i]));
						fontNames[loaded++] = fontFiles[i].getName();
					} catch (Exception e) {
					}
				}
				// Trims the name array to the fonts that loaded, e.g. 40 files with 2 failures
				// leaves 38 names and 38 typefaces.
				fontNames = Arrays.copyOf(fontNames, loaded);

			} catch (Exception e) {
			}

			// Seventeen sizes from 10 to 90 in steps of 5, kept as strings for the list rows and
			// parsed to float when applied.
			textSizes = new String[] { "10", "15", "20", "25", "30", "35", "40",
					"45", "50", "55", "60", "65", "70", "75", "80", "85", "90" };

			textLayout = (RelativeLayout) findViewById(R.id.textrellayout);
			previewText = new TextView(this);
			LayoutParams parms = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The label starts 200 px from the left and top; only the left and top margins carry
			// its position, since the move handler resets right and bottom to -250 each time.
			parms.leftMargin = 200;
			parms.topMargin = 200;
			parms.bottomMargin = -250;
			parms.rightMargin = -250;
			previewText.setLayoutParams(parms);
			textLayout.addView(previewText);
			// lets the user drag the text preview around
			previewText.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// Raw coordinates are screen-absolute, so they don't shift while the view
						// moves under the finger.
						final int X = (int) event.getRawX();
						final int Y = (int) event.getRawY();
						// getLayoutParams returns the view's own params object, so the margin
						// writes below change it in place.
						RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
								.getLayoutParams();
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							// Example: a touch at raw X 350 with leftMargin 200 gives offset 150;
							// a move to 420 sets leftMargin to 270, keeping the grab point under
							// the finger.
							dragOffsetX = X - lParams.leftMargin;
							dragOffsetY = Y - lParams.topMargin;
							break;
						case MotionEvent.ACTION_UP:
							dragOffsetX = X - lParams.leftMargin;
							dragOffsetY = Y - lParams.topMargin;
							break;
						// Extra fingers going down or up change nothing; getRawX reads the first
						// pointer, so dragging follows it.
						case MotionEvent.ACTION_POINTER_DOWN:

							break;
						case MotionEvent.ACTION_POINTER_UP:

							break;
						case MotionEvent.ACTION_MOVE:
							lParams.leftMargin = X - dragOffsetX;
							lParams.topMargin = Y - dragOffsetY;

							lParams.rightMargin = -250;
							lParams.bottomMargin = -250;
							v.setLayoutParams(lParams);
							break;
						}
						textLayout.invalidate();
					} catch (Exception ee) {
					}
					// Returning true claims the gesture; if DOWN were refused, the MOVE events the
					// drag needs would not reach this listener.
					return true;
				}
			});

			// The frame shows as frameView's background, chosen by the index stored in
			// AppUtil.frameIndex.
			frameView.setBackgroundResource(AppUtil.frameDrawables[AppUtil.frameIndex]);
			photoView.setOnTouchListener(new PhotoTouchListener(this));
			
			colorLayout=(LinearLayout)findViewById(R.id.imagecolorlayout);
			// 0 means the color panel is hidden and 1 shown; each toolbar button hides the panel
			// and resets this flag before doing its own work.
			AppUtil.colorPanelState = 0;
			colorLayout.setVisibility(View.GONE);
			
			
			changePhotoButton=(Button)findViewById(R.id.changephoto);
			changeFrameButton=(Button)findViewById(R.id.changeframe);
			addTextButton=(Button)findViewById(R.id.addtext);
			saveButton=(Button)findViewById(R.id.save);
			colorBrightButton=(Button)findViewById(R.id.colorbright);

			changePhotoButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						colorLayout.setVisibility(View.GONE);
						AppUtil.colorPanelState = 0;
						showPhotoDialog();
					} catch (Exception e) {
					}
				}
			});

			changeFrameButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						colorLayout.setVisibility(View.GONE);
						AppUtil.colorPanelState = 0;
						showFrameDialog();
					} catch (Exception e) {
					}
				}
			});

			addTextButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						colorLayout.setVisibility(View.GONE);
						AppUtil.colorPanelState = 0;
						showTextDialog();
					} catch (Exception e) {
					}
				}
			});

			
			
			saveButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					colorLayout.setVisibility(View.GONE);
					AppUtil.colorPanelState = 0;					
					totalFrame.setDrawingCacheEnabled(true);
					// Saving passes the frame layout's drawing cache through AppUtil.drawingCache,
					// set before ThirdActivity starts; unlike the other buttons, this handler has
					// no try.
					AppUtil.drawingCache = totalFrame.getDrawingCache();
					
					startActivity(new Intent(SecondActivity.this,
							ThirdActivity.class));
					
					// The interstitial ad call comes after the next activity has started.
					StartAppAd.showAd(SecondActivity.this);
				}
			});

			
			
			colorBrightButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						if (AppUtil.colorPanelState == 0) {
							colorLayout.setVisibility(View.VISIBLE);
							AppUtil.colorPanelState = 1;
						} else {
							colorLayout.setVisibility(View.GONE);
							AppUtil.colorPanelState = 0;
						}
					} catch (Exception e) {
					}
				}
			});
			
			
			
			// Brightness resets to 30 on each onCreate. setProgress runs before the listener is
			// attached, so the photo isn't adjusted until the user moves the slider.
			AppUtil.brightness=30;
			brightBar=(SeekBar)findViewById(R.id.bright);
			brightBar.setProgress(AppUtil.brightness);
			brightBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					try
					{
						AppUtil.brightness=progress;					
						// Each change starts again from the untouched AppUtil.photoBitmap, so
						// steps don't add up: moving to 50 and then to 20 gives +20, not +70.
						photoView.setImageBitmap(adjustBrightness(AppUtil.photoBitmap, AppUtil.brightness));
					}
					catch(Exception e){}
				}
			});

		} catch (Exception e) {
		}
	}

	
	/**
	 * Builds a new bitmap of the same size and config, adding value to red, green and blue and
	 * clamping each to 0 to 255 with alpha kept. For example, (250, 100, 0) plus 30 gives (255,
	 * 130, 30), and a negative value darkens. Pixels are read and written one by one, so the cost
	 * grows with width times height. If an exception stops the loop, the partly filled bitmap is
	 * returned.
	 */
	public Bitmap adjustBrightness(Bitmap src, int value) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		
		try{
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
		
					int color = src.getPixel(x, y);
					int A = Color.alpha(color);
					int R = Color.red(color);
					int G = Color.green(color);
					int B = Color.blue(color);
		
					R += value;
					if (R > 255) {
						R = 255;
					} else if (R < 0) {
						R = 0;
					}
		
					G += value;
					if (G > 255) {
						G = 255;
					} else if (G < 0) {
						G = 0;
					}
		
					B += value;
					if (B > 255) {
						B = 255;
					} else if (B < 0) {
						B = 0;
					}
		
					bmOut.setPixel(x, y, Color.argb(A, R, G, B));
				}
			}
		}catch(Exception e){}
		return bmOut;
	}
	
	
	
	@Override
	protected void onResume() {
		try {
			// adView stays null if setContentView failed in onCreate, so each lifecycle forward
			// checks for it first.
			if (adView != null)
				adView.resume();
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			if (adView != null)
				adView.pause();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			if (adView != null)
				adView.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Builds a new dialog on every call. It isn't cancelable, so the back key doesn't dismiss it
	 * and the text commits only through its save button. Input and preview start with the current
	 * text, font, size and color. Font, size and color changes reach the preview at once, while
	 * the typed text reaches it only on save.
	 */
	protected void showTextDialog() {
		try {
			textDialog = new Dialog(this);		
			textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			textDialog.setContentView(R.layout.dialogtext);
			textDialog.setCancelable(false);
			textDialog.show();

			textInput = (EditText) textDialog.findViewById(R.id.yourtext);
			Button fontButton = (Button) textDialog.findViewById(R.id.textfont);
			Button sizeButton = (Button) textDialog.findViewById(R.id.textsize);
			Button colorButton = (Button) textDialog
					.findViewById(R.id.textcolor);
			Button saveButton = (Button) textDialog.findViewById(R.id.textsave);

			textInput.setText(sampleText);
			// typefaces can be shorter than fontIndex when the font scan found nothing.
			if (typefaces != null && typefaces.size() > fontIndex)
				textInput.setTypeface(typefaces.get(fontIndex));
			// setTextSize(float) takes scaled pixels, so the listed values are sp, not raw pixels.
			textInput.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
			textInput.setTextColor(textColor);

			previewText.setText(sampleText);
			if (typefaces != null && typefaces.size() > fontIndex)
				previewText.setTypeface(typefaces.get(fontIndex));
			previewText.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
			previewText.setTextColor(textColor);

			fontButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						fontDialog = new Dialog(SecondActivity.this);					
						fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						fontDialog.setContentView(R.layout.fontsdialoglayout);
						fontDialog.show();

						ListView menuList = (ListView) fontDialog
								.findViewById(R.id.fontslist);
						menuList.setAdapter(new FontAdapter());
						menuList.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The list rows come from fontNames in the same order as
								// typefaces, so the clicked position is a typefaces index.
								fontIndex = position;
								if (typefaces != null
										&& typefaces.size() > fontIndex) {
									textInput.setTypeface(typefaces
											.get(fontIndex));
									previewText.setTypeface(typefaces
											.get(fontIndex));
								}
								fontDialog.dismiss();
							}
						});
					} catch (Exception e) {
					}
				}
			});

			sizeButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						sizeDialog = new Dialog(SecondActivity.this);
						sizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						sizeDialog.setContentView(R.layout.fontsdialoglayout);
						sizeDialog.show();

						ListView menuList = (ListView) sizeDialog
								.findViewById(R.id.fontslist);
						menuList.setAdapter(new TextSizeAdapter());
						menuList.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The position indexes textSizes directly, since TextSizeAdapter
								// lists every entry in order.
								sizeIndex = position;
								textInput.setTextSize(Float
										.parseFloat(textSizes[sizeIndex]));
								previewText.setTextSize(Float
										.parseFloat(textSizes[sizeIndex]));
								sizeDialog.dismiss();
							}
						});
					} catch (Exception e) {
					}
				}
			});

			colorButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						showColorDialog();
					} catch (Exception e) {
					}
				}
			});

			saveButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					try {
						// Trimmed input replaces sampleText, and an empty string is kept as is, so
						// the dialog opens with it next time.
						sampleText = textInput.getText().toString().trim();
						previewText.setText(sampleText);
						textDialog.dismiss();
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception e) {
		}

	}

	/**
	 * The picker opens on the current textColor; cancelling leaves it unchanged, and a selection
	 * recolors the input and the preview together.
	 */
	private void showColorDialog() {

		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(SecondActivity.this,
				textColor,
				new ColorPickerDialog.ColorPickerListener() {

					@Override
					public void onCancel(ColorPickerDialog dialog) {

					}

					@Override
					public void onColorSelected(ColorPickerDialog dialog,
							int selectedColor) {
						textColor = selectedColor;
						textInput.setTextColor(textColor);
						previewText.setTextColor(textColor);

					}
				});
		colorPickerDialog.show();

	}

	/**
	 * One row per text size, inflated fresh on each call with convertView unused; getItem returns
	 * null, so the click handler works from the position alone.
	 */
	class TextSizeAdapter extends BaseAdapter {

		public int getCount() {
			return textSizes.length;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = getLayoutInflater().inflate(R.layout.list, parent, false);
			TextView title = (TextView) vi.findViewById(R.id.title);
			title.setText(textSizes[position]);
			return vi;
		}
	}

	/**
	 * Lists fontNames and shows each row in its own typeface, so the list previews the fonts.
	 */
	class FontAdapter extends BaseAdapter {

		public int getCount() {
			return fontNames.length;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = getLayoutInflater().inflate(R.layout.list, parent, false);
			TextView title = (TextView) vi.findViewById(R.id.title);
			title.setText(fontNames[position]);
			// typefaces has an entry for every fontNames index.
			title.setTypeface(typefaces.get(position));
			return vi;
		}
	}

	protected void showFrameDialog() {
		try {
			gridDialog = new Dialog(this);
			gridDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			gridDialog.setContentView(R.layout.grid_layout);
			gridDialog.show();

			GridView gridview = (GridView) gridDialog.findViewById(R.id.gridview);
			gridview.setAdapter(new FrameGridAdapter(this));			
		} catch (Exception e) {
		}
	}

	/**
	 * One grid cell per AppUtil.frameDrawables entry. The single holder is reassigned on each
	 * getView, so it refers only to the most recently built cell.
	 */
	public class FrameGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ImageViewHolder holder;

		public FrameGridAdapter(Context ctx) {
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ImageViewHolder();
		}

		@Override
		public int getCount() {
			return AppUtil.frameDrawables.length;
		}

		@Override
		public Object getItem(int position) {
			return AppUtil.frameDrawables[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = null;
			try {
				vi = inflater.inflate(R.layout.griditem, null);
			} catch (Exception e) {
				// If inflation fails, the recycled view passed in is returned as is.
				return convertView;
			}
			try {
				holder.imageView = (ImageView) vi.findViewById(R.id.image);
				// Each preview is screen-wide with a 1.6 aspect ratio; a 1080 px screen gives
				// 1080x675.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						MainActivity.screenWidth,
						(int) (MainActivity.screenWidth / 1.6));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				layoutParams.topMargin = 5;
				layoutParams.bottomMargin = 5;
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				holder.imageView.setLayoutParams(layoutParams);

				holder.imageView.setImageResource(AppUtil.frameDrawables[position]);
				vi.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The chosen index goes to AppUtil.frameIndex, so the frame is kept for a
						// later onCreate as well as applied now.
						AppUtil.frameIndex = position;
						frameView.setBackgroundResource(AppUtil.frameDrawables[AppUtil.frameIndex]);						
						gridDialog.dismiss();
					}
				});

			} catch (Exception e) {
			}
			return vi;
		}
	}

	public class ImageViewHolder {
		private ImageView imageView;
	}

	/**
	 * Request codes drive onActivityResult: 1 is a gallery pick, 2 a camera capture, 3 a crop.
	 */
	protected void showPhotoDialog() {
		try {
			photoDialog = new Dialog(this);			
			photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			photoDialog.setContentView(R.layout.photodialog);
			photoDialog.show();
			Button cameraButton = (Button) photoDialog.findViewById(R.id.camera);
			Button galleryButton = (Button) photoDialog
					.findViewById(R.id.gallery);

			cameraButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						try {
							Uri mImageCaptureUri = null;
							// Both branches use the same file Uri, so the camera writes straight
							// into MainActivity.tempPhotoFile and the result step can crop it
							// without reading the returned data.
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {								
								mImageCaptureUri = Uri.fromFile(MainActivity.tempPhotoFile);
							} else {
								try {
									mImageCaptureUri = Uri.fromFile(MainActivity.tempPhotoFile);
								} catch (Exception e) {
								}
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									mImageCaptureUri);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, 2);
						} catch (ActivityNotFoundException e) {
						}
						// The dialog closes even when no camera app handled the intent, since that
						// exception is swallowed inside.
						photoDialog.dismiss();
					} catch (Exception e) {
					}
				}
			});

			galleryButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, 1);
						photoDialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Crops MainActivity.tempPhotoFile at a 1:1 aspect and returns with request code 3, reading
	 * the picture from the file path only.
	 */
	private void openCropper() {
		try {
			Intent intent = new Intent(SecondActivity.this, CropImage.class);
			intent.putExtra("image-path", MainActivity.tempPhotoFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 1); 
			intent.putExtra("aspectY", 1); 
			startActivityForResult(intent, 3);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; for other result codes neither the switch nor the super call
		// runs.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// The gallery image is copied into MainActivity.tempPhotoFile, so gallery and
					// camera paths both reach the cropper with the picture in the same file.
					InputStream inputStream = getContentResolver().openInputStream(
							data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							MainActivity.tempPhotoFile);
					if (!MainActivity.tempPhotoFile.exists())
						MainActivity.tempPhotoFile.createNewFile();
					AppUtil.copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					openCropper();
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					openCropper();
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					// The crop result is detected by a non-null image-path extra, but the bitmap
					// is decoded from MainActivity.tempPhotoFile rather than from that path. A
					// null data intent throws here, and the catch leaves the views unchanged.
					if (data.getStringExtra("image-path") != null) {
						AppUtil.photoBitmap = BitmapFactory
								.decodeFile(MainActivity.tempPhotoFile.getAbsolutePath());
						// The border is scaled again from its resource, not from the copy sized to
						// the previous photo. If decodeFile returned null, getWidth throws, and the
						// catch leaves the views unchanged.
						borderBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.photoborder),
								AppUtil.photoBitmap.getWidth(),
								AppUtil.photoBitmap.getHeight(), true);
						photoBorderView.setImageBitmap(borderBitmap);
						
						photoView.setImageBitmap(AppUtil.photoBitmap);
						photoBorderView.setVisibility(View.VISIBLE);
						
						if (AppUtil.photoBitmap != null) {
							photoView.setImageBitmap(AppUtil.photoBitmap);
						}
					} else
						return;
				} catch (Exception e) {
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
