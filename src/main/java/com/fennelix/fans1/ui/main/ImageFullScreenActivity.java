/*
 * Shows the image paths passed in the launching Intent as a swipeable pager with a "n / total"
 * title and one dot per image. onCreate stores the extras in the static mImgs before building the
 * title and the adapter, since both read that array. The adapter loads a "_b.jpg" variant of each
 * path through BitmapManager, and the page listener keeps the title and dots on the current page.
 * The save button decodes that variant's file from the cache directory, inserts it into MediaStore
 * and asks the media scanner to index it.
 */
package com.fennelix.fans1.ui.main;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.util.BitmapManager;
import com.fennelix.fans1.util.FileUtils;
import com.fennelix.fans1.util.ImageUtils;
import com.fennelix.fans1.widget.photoview.HackyViewPager;
import com.fennelix.fans1.widget.photoview.PhotoView;

public class ImageFullScreenActivity extends FenviRaActivity {

	public static final String EXTRAS_IMGS_POSITION = "extras_imgs_position";
	public static final String EXTRAS_IMGS = "extras_imgs";

	private HackyViewPager mViewPager;
	private TextView mTitle;
	/**
	 * Static, so all instances share one array; each onCreate replaces it, and the adapter and
	 * listeners read whatever was stored last.
	 */
	private static String[] mImgs = null;
	private int mPosition;

	private ImageView[] mIndicators;
	private LinearLayout mIndicatorsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);

		mImgs = getIntent().getExtras().getStringArray(EXTRAS_IMGS);
		mPosition = getIntent().getExtras().getInt(EXTRAS_IMGS_POSITION);
		
		initTitle();
		
		mViewPager = (HackyViewPager) findViewById(R.id.vp_full_imgs);
		// The pager is as wide as the inherited mScreenW and 1.2 times as tall, e.g. 720 px wide
		// gives 864 px high.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mScreenW,(int) (mScreenW * 1.2));
		lp.setMargins(5, 5, 5, 5);
		mViewPager.setLayoutParams(lp);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// The listener is attached after the jump to mPosition, so the first title and dot are set
		// from mPosition directly rather than by onPageSelected.
		mViewPager.setCurrentItem(mPosition, true);
		mViewPager.setOnPageChangeListener(pagerChangeListener);
		
		// add indicator 
		mIndicatorsView = (LinearLayout) findViewById(R.id.vp_indicator);
		// A single image gets no dots, and mIndicators stays null.
		if (mImgs.length == 1) {
			mIndicatorsView.setVisibility(View.GONE);
		} else {
			mIndicators = new ImageView[mImgs.length];
			final int j = mImgs.length;
			for (int i = 0; i < j; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						20, 20);
				lParams.setMargins(10, 5, 10, 5);
				imageView.setLayoutParams(lParams);
				if (i == mPosition) {
					imageView
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imageView.setBackgroundResource(R.drawable.page_indicator);
				}
				mIndicators[i] = imageView;
				mIndicatorsView.addView(imageView);
			}
		}	
	}
	
	public class SamplePagerAdapter extends PagerAdapter {
		private BitmapManager mBitmapManager = new BitmapManager();
		/**
		 * Field initialisers read mImgs, so the adapter can only be built after onCreate has
		 * filled it.
		 */
		private String[] mPics = new String[mImgs.length];
		public SamplePagerAdapter() {
			for(int i = 0; i < mImgs.length; i++) {
				String url = mImgs[i];
				// Cuts at the last dot and appends "_b.jpg", e.g. "pics/42.png" becomes
				// "pics/42_b.jpg"; a path without a dot makes substring throw.
				url = url.substring(0, url.lastIndexOf("."));
				url += "_b.jpg";
				mPics[i] = url;
			}
		}
		
		@Override
		public int getCount() {
			return mImgs.length;
		}
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			String url = mImgs[position];
			// The "_b" path is what gets loaded; the cache lookup uses the unmodified path, and
			// its result is passed as the third argument.
			mBitmapManager.loadBitmap(mPics[position], photoView, mBitmapManager.getBitmapFromCache(url));
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	private void initTitle() {
		View titleView = findViewById(R.id.tt);
        mTitle = (TextView) titleView.findViewById(R.id.tv_tt);
        
		// Positions are zero-based, so page 0 of 5 reads "1 / 5".
		mTitle.setText((mPosition+1)+" / "+mImgs.length);
        TextView tv_save = (TextView)titleView.findViewById(R.id.tv_right);
        TextView tv_back = (TextView)titleView.findViewById(R.id.tv_left);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
        
        tv_save.setText(getResources().getString(R.string.save));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Repeats the adapter's "_b.jpg" rewrite so the file saved belongs to the image on
            	// the current page.
            	String url = mImgs[mViewPager.getCurrentItem()];
				url = url.substring(0, url.lastIndexOf("."));
				url += "_b.jpg";
    			String filename = FileUtils.getFileName(url)+".tmp";
    			String filepath = ImageUtils.getCacheDir(ImageFullScreenActivity.this)+filename;
    			// A null bitmap, e.g. when that file does not exist yet, ends the click with no
    			// toast.
    			Bitmap b = BitmapFactory.decodeFile(filepath);
    			if(b != null) {
    				// insertImage returns the new content URI as a string, or null when the insert
    				// fails.
    				String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), b, null, null);
    				if (inserted == null) {
    					return;
    				}
    				Uri uri = Uri.parse(inserted);
    				String[] proj = { MediaStore.Images.Media.DATA };
    				// The DATA column holds the file path of the inserted image, which the media
    				// scanner call needs.
    				Cursor cursor =  getContentResolver().query(uri, proj, null, null, null);
    				if (cursor == null) {
    					return;
    				}
    				try {
    					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
    					cursor.moveToFirst();
    					MediaScannerConnection.scanFile(ImageFullScreenActivity.this, new String[] { cursor.getString(column_index)}, null, null);
    				} finally {
    					cursor.close();
    				}
    				// Reached only when both the insert and the query returned non-null.
    				toast("已经保存到相册");
    			}
            }
        });
	}

	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int num, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int num) {
			// Same zero-based title as initTitle; then only index num gets the focused drawable.
			mTitle.setText((num+1)+" / "+mImgs.length);
			for (int i = 0; i < mIndicators.length; i++) {
				if (num == i) {
					mIndicators[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					mIndicators[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
}
