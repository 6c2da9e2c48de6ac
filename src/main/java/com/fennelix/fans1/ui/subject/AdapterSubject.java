/*
 * Shows a server-loaded list of topics, followed by one extra "more" row at the end. fill(orgId)
 * loads the first page of a bar's topics, and fillMyPublish() loads the current user's own topics.
 * Both replace the shared JSONArray and refresh the list. Clicking the footer row calls
 * fillnext(), which requests the next page using the nextat cursor and barOrgId saved by fill and
 * appends the results. fill must therefore run before paging can reach the right bar.
 */
package com.fennelix.fans1.ui.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.util.image.SdcardFileHelper;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterSubject extends BaseAdapter {

	/**
	 * Null until a response arrives; while null the adapter reports no rows at all, not even the
	 * footer.
	 */
	JSONArray list = null;
	private FenviRaActivity activity;

	public AdapterSubject(FenviRaActivity mContext) {
		this.activity = mContext;
	}

	@Override
	public int getCount() {
		// With 10 topics this returns 11, and position 10 is the "more" footer.
		if (list == null)
			return 0;
		return this.list.length() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getId(int position) {
		String s = "";
		try {
			// Returns "" when the list is null or the position is past the topics, for example the
			// footer position.
			s = list.getJSONObject(position).getString("topicId");
		} catch (Exception e) {

		}
		return s;
	}

	TextView findTextView(View v, int id) {

		return (TextView) v.findViewById(id);

	}

	String get(JSONObject item, String key) {
		String string;

		try {
			string = item.getString(key);
		} catch (Exception e) {

			// A missing key yields "" and shows the exception text as a toast, so one bad field
			// does not stop the row from binding.
			string = "";
			this.activity.toast(e.toString());
		}
		return string;
	}

	public void fill(int orgId) {

		// Saved so fillnext can request later pages of the same bar.
		barOrgId = orgId;

		// The same values as the GET parameters; urlFileName turns them into the file name under
		// activity.path where the response is written.
		Object value[] = new Object[] { AppContext.userId, orgId, 0 };
		FenviRaActivity.aCallback call = new FenviRaActivity.aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {

					if (obj.has("topicList")) {
						JSONArray a = obj.getJSONArray("topicList");
						// An empty topicList leaves the earlier rows in place instead of clearing
						// the list.
						if (a.length() != 0) {
							list = obj.getJSONArray("topicList");
						}
					}
					// If nextAt is missing, this throws and the file write below is skipped, but
					// the list still refreshes.
					nextat = obj.getInt("nextAt");
					if (value != null) {
						SdcardFileHelper.writeFileSdcard(activity.path
								+ activity.urlFileName("http://api.service.example:8001/bar/topic/list", value),
								obj.toString());
					}
					obj.getInt("nextAt");
				} catch (Exception e) {

				}
				notifyDataSetChanged();
			}

			@Override
			public void fail(JSONObject obj) {

			}
		};

		activity.doGET("http://api.service.example:8001/bar/topic/list",
				new String[] { "userID", "orgId", "beginAt" }, new Object[] {
						AppContext.userId, orgId, 0 }, call);

		// The same callback and key values also go to cacheOut, so the list can be filled from
		// this path as well as from the network reply.
		activity.cacheOut("http://api.service.example:8001/bar/topic/list", value, call);
	}

	public void fillMyPublish() {
		// Does not touch nextat or barOrgId, so the footer keeps whatever cursor the last bar load
		// left.
		String p[] = new String[] { "userId", "beginAt" };

		Object v[] = new Object[] { AppContext.userId, 0 };
		FenviRaActivity.aCallback call = new FenviRaActivity.aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					list = obj.getJSONArray("topicList");
				} catch (Exception e) {

				}
				notifyDataSetChanged();
			}

			@Override
			public void fail(JSONObject obj) {

			}
		};

		activity.doGET("http://api.service.example:8001/topic/mine", p, v, call);

	}

	/**
	 * The cursor for the next page. Any value of 0 or below makes the footer show "no more
	 * content", so it stays that way until a response supplies a positive nextAt.
	 */
	int nextat = -1;
	int barOrgId;

	private void fillnext() {

		final Object value[] = new Object[] { AppContext.userId, barOrgId, nextat };
		FenviRaActivity.aCallback call = new FenviRaActivity.aCallback() {

			@Override
			public void succes(JSONObject obj) {

				try {
					JSONArray a = obj.getJSONArray("topicList");

					// Appends to the existing list; notifyDataSetChanged below then redraws it
					// with the footer moved to the end.
					add(a);
					nextat = obj.getInt("nextAt");
					if (value != null) {
						SdcardFileHelper.writeFileSdcard(activity.path
								+ activity.urlFileName(
										"http://api.service.example:8001/topic/list",
										value), obj.toString());
					}
					obj.getInt("nextAt");

				} catch (Exception e) {

				}
				notifyDataSetChanged();

			}

			@Override
			public void fail(JSONObject obj) {
				activity.cacheOut("http://api.service.example:8001/topic/list", value, this);
			}
		};

		activity.doGET("http://api.service.example:8001/bar/topic/list",
				new String[] { "userID", "orgId", "beginAt" }, new Object[] {
						AppContext.userId, barOrgId, nextat }, call);

	}

	/**
	 * Only JSONObject elements are appended; other elements throw inside the loop and are skipped
	 * one by one.
	 */
	void add(JSONArray add) {
		if (add == null) {
			return;
		}
		if (add.length() == 0) {
			return;
		}
		for (int i = 0; i < add.length(); i++) {
			try {
				this.list.put(add.getJSONObject(i));
			} catch (Exception e) {

			}

		}
	}

	public View getView(int position, View v, ViewGroup parent) {
		v = LayoutInflater.from(this.activity).inflate(
				R.layout.adapter_subject, null);

		try {
			// The last position is always the footer, because getCount adds one row after the
			// topics.
			if (position == getCount() - 1) {

				LayoutInflater inflater = LayoutInflater.from(this.activity);

				v = inflater.inflate(R.layout.adapter_more, null);

				final View pp = v.findViewById(R.id.progress_bar);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Shows the progress bar before the request; the list refresh that follows
						// rebuilds the row.
						if (nextat > 0) {

							pp.setVisibility(View.VISIBLE);
							fillnext();
						} else {
							activity.toast("没有更多内容了");
						}
					}
				});

			} else {
				JSONObject item = list.getJSONObject(position);

				String s = ellipsize(get(item, "subject"));
				findTextView(v, R.id.unreadAll).setText(s);
				findTextView(v, R.id.textView2).setText(
						get(item, "creatorNickName"));
				String s2 = get(item, "replyCounter");
                // updateTime is in seconds; times 1000 gives the milliseconds that
                // SimpleDateFormat expects.
                long t=Long.parseLong(get(item, "updateTime"))*1000;
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                String tt = format.format(t);
                String rrrr = "回复  " + s2+"   "+tt;
                if( get(item, "topFlag").equals("1"))
                {
                	rrrr+=" 置顶";
                }
				findTextView(v, R.id.textView3).setText(rrrr);
				// Topics with fewer than 8 replies hide button1. A non-numeric count throws here
				// and leaves the button visible.
				if (Integer.parseInt(s2) < 8) {
					v.findViewById(R.id.button1).setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception e) {

		}
		return v;
	}

	String ellipsize(String s) {
		String s2 = s;
		// Only strings longer than 25 characters are cut: a 30-character subject becomes its first
		// 24 characters plus "..", and a 25-character one is kept whole.
		if (s.length() > 25) {
			s2 = s.substring(0, 24) + "..";
		}
		return s2;
	}
}
