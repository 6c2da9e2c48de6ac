/*
 * Runs one single or group chat. readExtras fills the chat fields from either extra, loadMessages
 * fills the shared messages list from the local store, and the activity stays registered in
 * FenviRaPushService.ehList from onCreate to onDestroy so that onMessage can append pushed
 * messages. Sends are queued in sending and paired first-in, first-out with replies in onSent,
 * which stores the message once a chat id is known. chatId may change from "0" to a server id
 * during the screen's life, through either a reply or a push.
 */
package com.fennelix.fans1.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.FenviRaPushService;
import com.fennelix.fans1.R;
import com.fennelix.fans1.bean.im.ChatListItem;
import com.fennelix.fans1.bean.im.Message;
import com.fennelix.fans1.bean.im.User;
import com.fennelix.fans1.bean.im.unitMessageItem;
import com.fennelix.fans1.db.im.ChatListDB;
import com.fennelix.fans1.nodemsg.im.TImTransmitReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitResp;
import com.fennelix.fans1.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.fenvira.android.push.pushmsg.TNotification;

/**
 * 单聊 (extra "user") 和群聊 (extra "chatItem", chatType 2): 显示本地保存的消息和打开期间推送来的消息,
 * 发送文字消息
 */
public class ImChatActivity extends FenviRaActivity implements FenviRaPushService.PushEventHandler {
	/**
	 * Request code of GroupProfActivity; onActivityResult closes the chat when that screen reports
	 * a quit.
	 */
	private static final int REQ_GROUP_PROF = 1;

	/** 会话 id, "0" 表示还没有 (新的单聊, 第一条消息发出后由服务器分配) */
	private String chatId = "0";
	/** 单聊: 对方 id; 群聊: 群 id */
	private String targetId = "";
	private String chatName = "";
	/**
	 * Avatar used for the other person's incoming messages in a single chat when a message has
	 * none of its own.
	 */
	private String targetPic;
	private boolean isGroup;

	private ListView listView;
	private EditText etMsg;
	private ChatAdapter adapter;
	/**
	 * Backing list of ChatAdapter: sorted oldest first on load, then appended to.
	 */
	private final List<unitMessageItem> messages = new ArrayList<unitMessageItem>();
	/** 已发出、等待回复的消息, 按发出顺序 */
	private final LinkedList<TImTransmitReq> sending = new LinkedList<TImTransmitReq>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_ui);
		// Must run before setTitle and loadMessages, which read chatName and chatId.
		readExtras(getIntent());

		setTitle(chatName);
		TextView right = findTv(R.id.tv_right);
		if (isGroup) {
			right.setText("群资料");
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", targetId);
					intent.setClass(ImChatActivity.this, GroupProfActivity.class);
					startActivityForResult(intent, REQ_GROUP_PROF);
				}
			});
		}

		listView = (ListView) findViewById(R.id.listview_chat);
		etMsg = (EditText) findViewById(R.id.et_msg);
		Button send = (Button) findViewById(R.id.btn_send);
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		loadMessages();
		// Registered after loadMessages, so a push that arrives in between is not shown twice.
		FenviRaPushService.ehList.add(this);
	}

	private void readExtras(Intent intent) {
		// A chat list item takes precedence; the user extra is only read when it is absent.
		ChatListItem chatItem = (ChatListItem) intent.getSerializableExtra("chatItem");
		if (chatItem != null) {
			chatId = chatItem.get_chatId();
			targetId = chatItem.get_targetId();
			chatName = chatItem.get_chatName();
			targetPic = chatItem.get_chatPicUrl();
			isGroup = chatItem.get_chatType() == 2;
		} else {
			User user = (User) intent.getSerializableExtra("user");
			if (user != null) {
				targetId = user.getUserId();
				chatName = user.getNick();
				targetPic = user.getUserPicUrl() != null ? user.getUserPicUrl() : AppContext.chatToPic;
			}
			isGroup = false;
			// A single chat opened from a user reuses any chat already in the chat list.
			chatId = findChatId(targetId);
		}
		// An empty or null id becomes "0", the value the later equals("0") checks rely on.
		if (chatId == null || chatId.length() == 0)
			chatId = "0";
		if (chatName == null)
			chatName = "";
	}

	/** 与此人已有的会话 (聊天列表里保存的), 没有时为 "0" */
	private String findChatId(String userId) {
		if (userId == null || userId.length() == 0)
			return "0";
		ChatListDB db = AppContext.instance().getChatListDB();
		db.createTable(AppContext.userId);
		return db.findChatId(AppContext.userId, userId);
	}

	/** 本地保存的消息, 按时间排序; 会话标为已读 */
	private void loadMessages() {
		messages.clear();
		// With chatId "0" nothing is stored yet, so the list stays empty.
		if (!chatId.equals("0")) {
			AppContext app = AppContext.instance();
			messages.addAll(app.getUnitMessageDB().getMsg(chatId, 0));
			Collections.sort(messages, new Comparator<unitMessageItem>() {
				@Override
				public int compare(unitMessageItem a, unitMessageItem b) {
					// Ascending by date, so the last row is the newest and the setSelection below
					// shows it.
					return a.getDate() < b.getDate() ? -1 : (a.getDate() > b.getDate() ? 1 : 0);
				}
			});
			markRead();
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	private void markRead() {
		AppContext app = AppContext.instance();
		app.removeUnreadChatId(chatId);
		app.getUnitMessageDB().clearNewCount(chatId);
	}

	private void send() {
		String content = etMsg.getText().toString().trim();
		if (content.length() == 0) {
			showTost(T_EPT);
			return;
		}
		// With neither extra, targetId is empty and nothing can be sent.
		if (targetId == null || targetId.length() == 0) {
			showTost(T_SF);
			return;
		}
		TImTransmitReq req = new TImTransmitReq();
		req.chatId = chatId;
		req.oUserId = AppContext.userId;
		req.oNickName = myNick();
		String pic = AppContext.getUserPic();
		// 没有头像时由服务器填上
		req.oUserPicUrl = pic == null || pic.length() == 0 ? null : pic;
		// "0" marks a single chat; tUserId gets targetId in both kinds.
		req.groupId = isGroup ? targetId : "0";
		req.tUserId = targetId;
		req.content = content;
		// Queued before the send, so onSent finds it, and the box is cleared at once.
		sending.add(req);
		etMsg.setText("");
		sendReq(req, TImTransmitResp.class, new Callback() {
			@Override
			public void doing(Object obj) {
				onSent((TImTransmitResp) obj);
			}
		});
	}

	/** 回复按发出的顺序到达: 每个回复对应 sending 的第一条 */
	private void onSent(TImTransmitResp resp) {
		TImTransmitReq req = sending.poll();
		if (req == null)
			return;
		if (resp.respCode != 200) {
			showTost(T_SF);
			// Restores the failed text only into an empty box, so newer typing is not overwritten.
			if (etMsg.getText().length() == 0)
				etMsg.setText(req.content);
			return;
		}
		// The first successful send in a new chat adopts the server's chat id, so this and later
		// messages can be stored.
		if (chatId.equals("0") && resp.chatId != null && !resp.chatId.equals("0"))
			chatId = resp.chatId;
		unitMessageItem item = new unitMessageItem(0, req.oNickName, req.oUserId, req.oUserPicUrl,
				req.sendTime * 1000L, req.content, false, 0);
		// While chatId is still "0" the message is shown but not stored.
		if (!chatId.equals("0"))
			AppContext.instance().getUnitMessageDB().saveMsg(chatId, item);
		AppContext.chatlistrefresh = true;
		addMessage(item);
	}

	private void addMessage(unitMessageItem item) {
		messages.add(item);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	private String myNick() {
		if (AppContext.userName != null && AppContext.userName.length() > 0)
			return AppContext.userName;
		return AppContext.userConfig.getUserNickName();
	}

	/** 推送来的消息是否属于此会话 */
	private boolean isMine(Message msg) {
		// Matched by chat id first; otherwise a group matches on its group id, and a single chat
		// matches a non-group message sent by the other person.
		if (msg.getChatId() != null && !chatId.equals("0") && msg.getChatId().equals(chatId))
			return true;
		String groupId = msg.getgroupId() == null ? "0" : msg.getgroupId();
		if (isGroup)
			return groupId.equals(targetId);
		return groupId.equals("0") && targetId.equals(msg.getoUserId());
	}

	@Override
	public boolean onMessage(Message msg) {
		if (!isMine(msg))
			return false;
		// A new single chat takes its id from the first pushed message.
		if (chatId.equals("0") && msg.getChatId() != null)
			chatId = msg.getChatId();
		// FenviRaPushService has already saved it under msg.getChatId()
		addMessage(new unitMessageItem(0, msg.getNick(), msg.getoUserId(), msg.getoUserPicUrl(),
				msg.getTime_samp() * 1000L, msg.getMessage(), true, 0));
		// The message is already on screen, so the chat counts as read.
		markRead();
		return true;
	}

	@Override
	public void onBind(String channelId, int userType, String session) {
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// Only a lost connection is reported.
		if (!isNetConnected)
			showTost(T_CE);
	}

	@Override
	public void onNotify(String title, String message) {
	}

	@Override
	public void onNewFriend(User friend) {
	}

	@Override
	public void onPushNotification(TNotification notification) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the chat only when GroupProfActivity returns OK with quit set.
		if (requestCode == REQ_GROUP_PROF && resultCode == RESULT_OK && data != null
				&& data.getBooleanExtra("quit", false)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so pushes stop reaching a finished screen.
		FenviRaPushService.ehList.remove(this);
		super.onDestroy();
	}

	class ChatAdapter extends BaseAdapter {
		private static final int TYPE_COME = 0;
		private static final int TYPE_SEND = 1;

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// ListView hands back only recycled views of the same type, so the left or right
			// layout inflated below always matches its item.
			return messages.get(position).isCome() ? TYPE_COME : TYPE_SEND;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			unitMessageItem item = messages.get(position);
			if (view == null) {
				view = LayoutInflater.from(ImChatActivity.this).inflate(
						item.isCome() ? R.layout.im_chat_item_left : R.layout.im_chat_item_right,
						parent, false);
			}
			((TextView) view.findViewById(R.id.tv_time)).setText(TimeUtil.getChatTime(item.getDate()));
			((TextView) view.findViewById(R.id.tv_content)).setText(item.getcontent());
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			name.setText(item.getONickName());
			// 单聊中对方的名字已在标题上
			name.setVisibility(item.isCome() && isGroup ? View.VISIBLE : View.GONE);
			String pic = item.getOUserPicUrl();
			// A single chat's incoming message without a picture uses the avatar from the extras.
			if (item.isCome() && !isGroup && (pic == null || pic.length() == 0))
				pic = targetPic;
			ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
			AppContext.bmpManager.loadBitmap(pic, icon);
			// Set after loadBitmap so that an empty picture ends on the default head.
			if (pic == null || pic.length() == 0)
				icon.setImageResource(R.drawable.head);
			return view;
		}
	}
}
