/*
 * Adapts the user's stored friend requests to list rows. fill loads rows from NewFriendDB, sort
 * drops repeated ids into items, and getView builds each row from items. Rows in state 1 or 2 get
 * an accept label, and other states get a gray status text. Accepting calls beFriend, which posts
 * the decision and, on success, stores the new state, reloads and closes the activity; tapping the
 * avatar opens FansCardActivity for that id.
 */
package com.fennelix.fans1.newfriend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

 public class newFriendAdapter extends BaseAdapter{
        
        /**
         * Raw rows from the last fill, before de-duplication; the displayed rows come from items.
         */
        public List<NewFriend> list = null;
        private FenviRaActivity activity;
        /**
         * items keeps one entry per id in first-seen order, and map records which ids are already
         * in items.
         */
        private List<NewFriend> items = new ArrayList<NewFriend>();
        private Map<String, NewFriend> map = new HashMap<String, NewFriend>();
        
		
		public newFriendAdapter(FenviRaActivity mContext) {
            activity = mContext;
          }
        

        
        @Override
        public int getCount() {
                return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
                // Returns the position itself, not the NewFriend at that position.
                return position;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        
        /**
         * Because items and map are never cleared, a later fill only appends ids not seen before,
         * and rows already present keep their old state.
         */
        void fill() {
    		list = new NewFriendDB(activity).getNewFriend();
    		sort(list);
    		notifyDataSetChanged();
    	}
        
        
        /**
         * Keeps the first occurrence of each id. getNewFriend returns newest first, so the newest
         * row per id wins. Example: ids [a, b, a] add a and b only, and the second a is skipped.
         */
        public void sort(List<NewFriend> source) {
    		for (int i = 0, n = source.size(); i < n; i++) {
    			String id = source.get(i).id ;
    			if (!map.containsKey(id)) {
    				map.put(id, source.get(i));
    				items.add(source.get(i));
    			}
    		}
    		
    	}
        
      
        
        @SuppressLint("ResourceAsColor")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
               
                // A new row view is inflated on every call, and convertView is not reused.
                View view = LayoutInflater.from(activity).inflate(
                                R.layout.adapter_newfriend, null);
                // Any exception while binding, such as a null state reaching equals, is swallowed,
                // and the partly bound view is still returned.
                try{
                if(items != null){
                	
                	final NewFriend entity = items.get(position);
                
                	TextView name = (TextView) view.findViewById(R.id.unreadAll);
                	name.setText(entity.name);
                	

                	ImageView hd = (ImageView) view.findViewById(R.id.imageView1);
                    hd.setImageResource(R.drawable.head);
                    AppContext.bmpManager.loadBitmap(entity.pic, hd);
                    
                  //设置点击事件
          			hd.setOnClickListener(new View.OnClickListener() {

          				@Override
          				public void onClick(View v) {
          					Intent intent = new Intent();
          			    	// The listener reads items again by the captured position and passes
          			    	// that row's id and picture url as extras.
          			    	intent.putExtra("id", items.get(position).id);
          			    	intent.putExtra("url", items.get(position).pic);
          					intent.setClass(activity,
          							FansCardActivity.class);
          					activity.startActivity(intent);
          			    	
          				}
          			});
          			
          			// States 1 and 2 are unanswered requests: show the new badge and a green
          			// accept label that calls beFriend with result 1.
          			if (entity.state.equals("1")||entity.state.equals("2")) {
          				((TextView) view.findViewById(R.id.isnew)).setVisibility(View.VISIBLE);
          				((TextView) view.findViewById(R.id.textView2)).setText("接受");
          				((TextView) view.findViewById(R.id.textView2)).setTextColor(activity.getResources().getColor(
    							R.color.theme_green));
          				((TextView) view.findViewById(R.id.textView2)).setOnClickListener(new View.OnClickListener() {
          	      			
          	      			@Override
          	      			public void onClick(View v) {
          	      				beFriend(items.get(position).id, 1);
          	      			}
          	      		});
          			
          			 } else  {
          				// State 3 shows as ignored; any other value, including 4 written after
          				// acceptance, shows as added.
          				if (entity.state.equals("3"))
          					 ((TextView) view.findViewById(R.id.textView2)).setText("已忽略");
          				else 
          					 ((TextView) view.findViewById(R.id.textView2)).setText("已添加");
          				 ((TextView) view.findViewById(R.id.isnew)).setVisibility(View.GONE);
          				((TextView) view.findViewById(R.id.textView2)).setTextColor(activity.getResources().getColor(
    							R.color.tx_common_gray));
          			}
          			
          			
          			
                }
                
                
                }catch(Exception e){
    
                }


                return view;
        }	
        
        

          //kind=0<忽略>=3	kind=1<接受>=4
	              		private void beFriend(final String Id, final int result) {
							// Shows the refreshing view, then posts oUserId, tUserId and result as
							// JSON; a failure while building the JSON is ignored. The state stored
							// locally on success is result+3, so result 1 becomes 4, which getView
							// shows as added.
							activity.showRefreshingView();
							String url = "http://api.app.example:8001/im/contact/confirm"; 
							JSONObject json = new JSONObject();

							try {
								json.put("oUserId", AppContext.userId);
								json.put("tUserId", Id);
								json.put("result", result);
								// 1同意
							} catch (Exception e) {}
							activity.doPOST(url, json, new FenviRaActivity.aCallback() {

								@Override
								public void succes(JSONObject obj) {

									try {
										// respCode 200 and 201 both count as success; 401 and any
										// other code only show a toast and leave the local state
										// unchanged.
										if (obj.getString("respCode")
												.equals("200")
												|| obj.getString("respCode")
														.equals("201"))
										{
											activity.toast(result==1? "加好友成功":"忽略成功");
											// The local row changes only after a success code, so
											// a failed request leaves it pending.
											new NewFriendDB(activity)
													.set(Id, result+3);
											fill();
											// Finishing the activity runs its onDestroy, which
											// moves remaining state-1 rows to state 2.
											activity.finish();
										} else if (obj.getString("respCode")
												.equals("401")) // 失败
										{
											activity.toast("请求失败！请检查网络");
										} else {
											activity.toast("发送失败！请检查网络");
										}
									} catch (Exception e) {
										// A missing respCode makes getString throw JSONException,
										// and its text is shown as the toast.
										activity.toast(e.toString());
									}

								}

								@Override
								public void fail(JSONObject obj) {
									activity.toast("请求失败！请检查网络");
								}

							});

						}
        
        
}
