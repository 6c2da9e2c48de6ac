/*
 * Lets the user crop a picture, passed in as a URI string, to a fixed square. The crop is saved to
 * a file, and its path goes back to the caller as the result. onCreate builds the title bar and
 * then the crop view. The save button reads mCI only when clicked, after initView has set it. If
 * saving fails, the path in the result is empty.
 */
package com.fennelix.fans1.ui.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.util.ImageUtils;

import java.io.IOException;

public class ImageCropActivity extends FenviRaActivity {

	public static final int RESULT_CODE_CROP = 0x63;
	public static final String IMG_PATH = "img_path";
	public static final String IMG_URI = "img_uri";
	private CropImageView mCI;
	private int maxBytes = 1024 * 1024;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_crop);

		initTitle();
		initView();
	}

	private void initTitle() {
		View v = findViewById(R.id.tt);
		TextView tView = (TextView) v.findViewById(R.id.tv_tt);
		TextView tvL = (TextView) v.findViewById(R.id.tv_left);
		tvL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageCropActivity.this.onBackPressed();

			}
		});
		tView.setText("选择区域");

		TextView tvR = (TextView) findViewById(R.id.tv_right);
		tvR.setText(getResources().getString(R.string.save));
		tvR.setVisibility(View.VISIBLE);
		tvR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the crop and returns its path under IMG_PATH with RESULT_CODE_CROP. The
				// path can be an empty string if writing failed, so callers should check it.
				Bitmap bitmap = mCI.getCroppedImage();
				String path = save2File(bitmap);
				Intent intent = new Intent();
				intent.putExtra(IMG_PATH, path);
				setResult(RESULT_CODE_CROP, intent);
				finish();
			}
		});
	}

	/**
	 * Writes to a path built from the current time at JPEG-style quality 80. On IOException it
	 * returns "" instead of the path.
	 */
	protected String save2File(Bitmap bitmap) {
		String imagePath = ImageUtils.getImgPathForCurrentTime(getApplicationContext());
		try {
			ImageUtils.saveImageToSD(imagePath, bitmap, 80);
		} catch (IOException e) {
			e.printStackTrace();
			imagePath = "";
		}
		return imagePath;
	}

	private void initView() {
		mCI = (CropImageView) findViewById(R.id.ci);
		// A 400:400 ratio that is also fixed keeps the crop box square at any size.
		mCI.setAspectRatio(400, 400);
		mCI.setFixedAspectRatio(true);

		String picString = getIntent().getStringExtra("img_uri");
		Uri uri = Uri.parse(picString);
		// The source is decoded with sampling bounded by 400 by 800, which keeps a large picture
		// from being loaded at full size.
		mCI.setImageBitmap(ImageUtils.decodeSampledBitmapFromUri(getApplicationContext(), uri, 400, 800));

	}
}
