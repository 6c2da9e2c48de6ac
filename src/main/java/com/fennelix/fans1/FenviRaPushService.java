/*
 * Receives pushed messages from NodePushWrapper on an Android Handler once startService has opened
 * the connection, and dispatches them by message name. Chat transmits, single or in a list, become
 * group or single chat messages that are marked unread, saved to the unit message store and
 * offered to every entry of the static ehList; if none reports showing one, a status-bar
 * notification is sent. Notifications are routed by notifyType: add-friend ones save a NewFriend
 * and show a toast, and general ones are counted, saved and forwarded to every handler's
 * onPushNotification.
 */
package com.fennelix.fans1;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennelix.fans1.bean.im.GroupChatMessage;
import com.fennelix.fans1.bean.im.NotificationItem;
import com.fennelix.fans1.bean.im.NotificationListItem;
import com.fennelix.fans1.bean.im.SingleChatMessage;
import com.fennelix.fans1.bean.im.User;
import com.fennelix.fans1.bean.im.unitMessageItem;
import com.fennelix.fans1.newfriend.NewFriend;
import com.fennelix.fans1.newfriend.NewFriendDB;
import com.fennelix.fans1.util.ToastMgr;

import java.util.ArrayList;

import org.fenvira.android.push.pushmsg.TImTransmitList;
import org.fenvira.android.push.pushmsg.TImTransmitReq;
import org.fenvira.android.push.pushmsg.TNotification;
import org.fenvira.android.push.pushmsg.TNotificationList;
import org.fenvira.android.push.wrapper.NodePushWrapper;
import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class FenviRaPushService {
	
	/**
	 * Static, so every handler added here gets every chat message and general notification from
	 * the single service; it is walked by index on the handler's thread.
	 */
	public static ArrayList<PushEventHandler> ehList = new ArrayList<PushEventHandler>();
	protected static FenviRaPushService _instance=null;
	protected final int PUSHMSG=1;
	protected boolean bStarted=false;
	
	private AppContext mApplication;
	
	//消息分类
	protected final int NOTIFY_CHAT = 0;
	protected final int NOTIFY_ADDFRIEND = 1;
	protected final int NOTIFY_GENERAL = 2;
	protected final int NOTIFY_INFORMATION = 3;
	
	protected final int NOTIFY_SUB_SUBJECT=1;
	protected final int NOTIFY_SUB_ACTIVITY=2;
	
	public static interface PushEventHandler {
		/**
		 * An interface field is implicitly public static final, so this is one shared constant and
		 * not per-handler state.
		 */
		public String userid ="";
		void onBind(String channelId, int userType, String session);
		boolean onMessage(com.fennelix.fans1.bean.im.Message msg);
		void onNetChange(boolean isNetConnected);
		void onNotify(String title, String message);
		void onNewFriend(User friend);
		void onPushNotification(TNotification notification);
	}
	
	/**
	 * Lazily creates the shared instance; the service and activities both reach it only through
	 * this method.
	 */
	public static FenviRaPushService instance() {
		if (null == _instance) {
			_instance = new FenviRaPushService();
		}
		return _instance;
	}
	
	public FenviRaPushService(){
		mApplication = AppContext.instance();
	}
	
	/**
	 * Hands the Handler to NodePushWrapper, which then posts PUSHMSG messages carrying a TMsgBody;
	 * the tab activity calls this on every resume.
	 */
	public void startService(){
		bStarted=true;
		NodePushWrapper.instance().open(handler);
	}
	
	public void stopService(){
		bStarted=false;
		NodePushWrapper.instance().close();
	}
	
	/**
	 * A Handler built with no Looper binds to the thread that constructs this service, so pushes
	 * are parsed there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case PUSHMSG:
					TMsgBody tMsgBody = (TMsgBody) msg.obj;
					String msgName=tMsgBody.getMsgName();
					// The name decides the cast; a name that matches none of the four is dropped.
					if (msgName.equals("TImTransmitReq")) {
						TImTransmitReq imReqMsg = (TImTransmitReq) tMsgBody;
						parseMessage(chatMessage(imReqMsg));
					} else if (msgName.equals("TImTransmitList")) {
						TImTransmitList imReqMsgList = (TImTransmitList) tMsgBody;
						for (TImTransmitReq imReqMsg : imReqMsgList.imTransmitList) {
							// Each list item is guarded on its own, so one bad chat message does
							// not stop the rest; the notification list below has no such guard,
							// and the first failure ends it.
							try {
								parseMessage(chatMessage(imReqMsg));
							} catch (Exception e) {
								Log.e("FenviRaPushService", "push list item not handled", e);
							}
						}
					} else if (msgName.equals("TNotification")) {
						TNotification notificationMsg = (TNotification) tMsgBody;
						handleNotification(notificationMsg);
					} else if (msgName.equals("TNotificationList")) {
						TNotificationList notificationMsgList = (TNotificationList) tMsgBody;
						for (TNotification notificationMsg : notificationMsgList.notificationList) {
							handleNotification(notificationMsg);
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Anything thrown while parsing is logged here rather than leaving handleMessage.
				Log.e("FenviRaPushService", "push message not handled", e);
			}
		}
	};
	
	private void parseMessage(final com.fennelix.fans1.bean.im.Message msg) {
				mApplication.addUnreadChatId(msg.getChatId());
				// The seconds timestamp times 1000L gives milliseconds in long arithmetic, e.g.
				// 1500 becomes 1500000.
				unitMessageItem item=new unitMessageItem(0, msg.getNick(), msg.getoUserId(), msg.getoUserPicUrl(), msg.getTime_samp()*1000L, msg.getMessage(), true, 1);
				AppContext.instance().getUnitMessageDB().saveMsg(msg.getChatId(), item);
				
	                // Set to true if any handler shows the message; it decides the fallback
	                // notification below.
	                boolean shown = false;
	                for (int i = 0; i < ehList.size(); i++) {
	                    // Every handler receives the message; one that shows it returns true.
	                    shown |= ehList.get(i).onMessage(msg);
	                }
	                // No open chat shows it: a status-bar notification opens the chat.
	                if (!shown) {
	                    NotificationItem n = msg.notificationItemFromMessage();
	                    if (n != null)
	                        n.sendNotify();
	                }
	}

	/** A pushed chat message as a group or single chat message, which know their notification. */
	private static com.fennelix.fans1.bean.im.Message chatMessage(TImTransmitReq m) {
		// A null or "0" groupId means a one-to-one chat, which is built with "0" as its group.
		if (m.groupId != null && !m.groupId.equals("0"))
			return new GroupChatMessage(m.chatId, m.oUserId, m.oNickName, m.oUserPicUrl, m.groupId,
					m.tUserId, m.content, m.sendTime, m.contentType);
		return new SingleChatMessage(m.chatId, m.oUserId, m.oNickName, m.oUserPicUrl, "0", m.tUserId,
				m.content, m.sendTime, m.contentType);
	}
	
	private void handleNotification(TNotification tNotification){
		// Values 0 to 3 match the NOTIFY_ constants; type 0 and unknown types take no action.
		int notifyType = tNotification.notifyType;
		switch (notifyType) {
		case NOTIFY_CHAT:
			break;
		case NOTIFY_ADDFRIEND:
			handleAddFriendNotification(tNotification);
			break;
		case NOTIFY_GENERAL:
			handleGeneralNotification(tNotification);
			break;
		case NOTIFY_INFORMATION:
			handleInformationNotification(tNotification);
			break;
		default:
		}
	}
	
	private void handleAddFriendNotification(TNotification tNotification){
    	 // Sets the red dot, stores the request with status "1", then toasts.
    	 mApplication.setAddFriendReddot();  
    	    new NewFriendDB(AppContext.instance()).saveMsg(new NewFriend(tNotification.oUserId, tNotification.oNickName, tNotification.oUserPicUrl, "1"));
    		ToastMgr.showShort(AppContext.instance(), "您有一个新的好友请求 ");
		
	}
	
	private void handleGeneralNotification(TNotification tNotification){
		// The unread count rises before the item is saved and forwarded, so handlers see the
		// updated count.
		mApplication.increNoticeUnread();
		NotificationListItem noItem = new NotificationListItem(tNotification,1);
		AppContext.instance().getNotificationMsgListDB().saveNotificationMsg(noItem);
		  if (ehList.size() > 0) {
              for (int i = 0; i < ehList.size(); i++) {
              	PushEventHandler eh = ehList.get(i);
                  eh.onPushNotification(tNotification);
              }
          }
		
	}
	

	
	private void handleInformationNotification(TNotification tNotification){
	}

}
