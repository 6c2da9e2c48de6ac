/*
 * Hosts the news section: a row of six radio-button tabs with indicator images above a ViewPager
 * of Newsfragment pages, one per channel. onCreate attaches a headless Cur fragment, wires the
 * views, then requests the channel list through Cur. On success each of the first six channels
 * gets a tab label and a fragment carrying its newsChannelId. Tabs and pages stay in step through
 * two listeners sharing prePosition, color and txColor: a swipe checks the matching radio button,
 * and a check change recolors the tabs, moves the pager and scrolls the tab strip.
 */
package com.fennelix.fans1.ui.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.doing.Cur;
import com.fennelix.fans1.util.ToastMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabNewsActivity extends FragmentActivity {
	private RadioButton[] radioButtons;
	private ViewPager viewPager;
	private Newsfragment newsfragment;
	private List<Newsfragment> list;
	private HorizontalScrollView scol;
	private RadioGroup radioGroup;
	/**
	 * Index of the last selected page, whose button onPageSelected unchecks and whose indicator it
	 * clears.
	 */
	private int prePosition = 0;
	private AdapterViewPager vp_Adapter;
	private ImageView[] img;
	/**
	 * color marks the selected tab's text and indicator, txColor the text of the others.
	 */
	private int color,txColor;
	Cur cur;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_info);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		cur = new Cur();
		// Cur's requests need its activity: attach it before fill.
		getSupportFragmentManager().beginTransaction().add(cur, "cur").commit();
		getSupportFragmentManager().executePendingTransactions();
		init();
		fill(inflater);
		
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.vp_news);
		scol = (HorizontalScrollView) findViewById(R.id.horscol);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		
		color = getResources().getColor(R.color.tx_green);
		txColor = getResources().getColor(R.color.gray1);
		// Six tabs; fill never creates more pages than this, so page indices stay inside img and
		// radioButtons.
		img = new ImageView[6];
		img[0] = (ImageView) findViewById(R.id.img1);
		img[1] = (ImageView) findViewById(R.id.img2);
		img[2] = (ImageView) findViewById(R.id.img3);
		img[3] = (ImageView) findViewById(R.id.img4);
		img[4] = (ImageView) findViewById(R.id.img5);
		img[5] = (ImageView) findViewById(R.id.img6);
		radioButtons = new RadioButton[6];
		radioButtons[0] = (RadioButton) findViewById(R.id.rb_outland);
		radioButtons[1] = (RadioButton) findViewById(R.id.rb_inland);
		radioButtons[2] = (RadioButton) findViewById(R.id.rb_hifi_area);
		radioButtons[3] = (RadioButton) findViewById(R.id.rb_ear_area);
		radioButtons[4] = (RadioButton) findViewById(R.id.rb_head_area);
		radioButtons[5] = (RadioButton) findViewById(R.id.rb_bluetooth_area);
		// The first tab is selected by hand to match page 0, which fill shows.
		radioButtons[0].setChecked(true); 
		radioButtons[0].setTextColor(color);
		img[0].setBackgroundColor(color);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(radioButtons)); 
	}
	
	public void fill(LayoutInflater inflater){
		String url = "http://api.newsapp.example:8001/news/channel/list";
		String	[] params = {"userId"};
		Object[] values = {AppContext.userId};
		
		cur.doGET(url, params, values, new FenviRaActivity.aCallback(){

			@Override
			public void succes(JSONObject obj) {
				try {
					int listLength = obj.getInt("listLength");
					// A listLength of 0 leaves the pager without an adapter and the tabs with
					// their layout text.
					if(listLength != 0){
						JSONArray channelList = obj.getJSONArray("newsChannelList");	
						int size = channelList.length();
						InfoBeans[] info = new InfoBeans[size];
						list = new ArrayList<Newsfragment>();
						// Channels past the sixth are dropped, and info is filled only up to that
						// bound; with fewer channels the remaining tabs keep their layout text and
						// have no page.
						for (int i = 0; i < Math.min(size, radioButtons.length); i++) {
							info[i] = new InfoBeans(channelList.getJSONObject(i));
							radioButtons[i].setText(info[i].newsChannelName);
							newsfragment =  new Newsfragment();
							Bundle bundle = new Bundle();              
							bundle.putInt("newsChannelId",channelList.getJSONObject(i).getInt("newsChannelId"));
							newsfragment.setArguments(bundle);
							list.add(newsfragment);	
						}	
						vp_Adapter = new AdapterViewPager(getSupportFragmentManager(),list);
						viewPager.setAdapter(vp_Adapter);
						viewPager.setCurrentItem(0, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}

			// A failed request leaves the tabs and pager as they are.
			@Override
			public void fail(JSONObject obj) {
					
			}
		});
	}

	/**
	 * 按两次返回键退出应用
	 */
	private long lastBackPressedTime;
	@Override
	public void onBackPressed() {
			// lastBackPressedTime starts at 0, so the first press only records the time and shows
			// the exit tip. Presses at t and t+2000 ms exit, while presses at t and t+4000 ms only
			// show the tip again.
			if(System.currentTimeMillis() - lastBackPressedTime < 3000)
				finish();
			else {
				lastBackPressedTime = System.currentTimeMillis();
				ToastMgr.showShort(this, R.string.exit_tip);
			}
	}
	
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private RadioButton[] radioButtons;
        public MyOnPageChangeListener(RadioButton[] radioButtons) {
        	// Builds the page listener and also registers the radio group's listener, so both
        	// exist once init has run.
        	initView();
        	this.radioButtons = radioButtons;
		}
        
        private void initView() {
        	 radioGroup.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
			
		}

		@Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
            
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the new button lets the RadioGroup listener recolor the text and scroll the
            // strip; this method only sets the indicators and prePosition.
            radioButtons[prePosition].setChecked(false);
            img[position].setBackgroundColor(color);
            img[prePosition].setBackgroundColor(0);
            radioButtons[position].setChecked(true);
            prePosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
        
        
        /**
         * 获取现在选择的textview的位置
         */
        private float getCurrentCheckedRadioLeft() {
        	// Returns the rdo dimension of the first checked button, or 0 if none is checked.
        	if (radioButtons[0].isChecked()) {
				return getResources().getDimension(R.dimen.rdo1);
			} else if (radioButtons[1].isChecked()) {
				return getResources().getDimension(R.dimen.rdo2);
			} else if (radioButtons[2].isChecked()) {
				return getResources().getDimension(R.dimen.rdo3);
			} else if (radioButtons[3].isChecked()) {
				return getResources().getDimension(R.dimen.rdo4);
			} else if (radioButtons[4].isChecked()) {
				return getResources().getDimension(R.dimen.rdo5);
			} else if (radioButtons[5].isChecked()) {
				return getResources().getDimension(R.dimen.rdo6);
			}
			return 0;
		}
        protected class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// By the time this runs the new button is already checked, so this gives the newly
				// chosen tab's left edge.
				float mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
				for (int i = 0; i < radioButtons.length; i++) {
					if (radioButtons[i].getId() == checkedId) {
						radioButtons[i].setTextColor(color);
						img[i].setBackgroundColor(color);
						// A tab tap moves the pager, and its onPageSelected then updates
						// prePosition and the indicators.
						viewPager.setCurrentItem(i, true);
						
					} else {
						radioButtons[i].setTextColor(txColor);
						img[i].setBackgroundColor(0);
					}
				}
				// Scrolls the strip so that the checked tab's left edge, less the rdo2 dimension,
				// sits at the strip's left.
				scol.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2),0);
			}

        }

    }
	


}
