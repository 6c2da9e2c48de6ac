package org.fenvira.android.serviceinterface.wrapper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;

/**
 * Pairs each queued request with the Handler that gets its outcome. Handlers are keyed by message
 * id only.
 */
public class NodeMsgWrapper {

	/* =========== Member variables =========== */
	private static NodeMsgWrapper _instance = null;
	// Store the all the handlers to corresponding messages
	private Map<Integer, TMsgHandlerItem> mMap;
	// Store the requested message from service interface.
	private Queue<TNodeMsg> mQueue;
	private String mLogTag;

	/* =========== interface functions =========== */
	public static NodeMsgWrapper instance() {
		if (_instance == null) {
			_instance = new NodeMsgWrapper();
		}
		return _instance;
	}

	public boolean push(Object request, Handler handler) {
		TNodeMsg nodemsg = new TNodeMsg();

		// TODO: need to abstract and refine, it's better to assemble TNodeMsg
		// by service interface layer (which should use more extensible method.
		// It's too brittle to use static assign here)
		nodemsg.dialogType = 0;
		// The origin and target addresses are fixed. Target 21 matches the compId registered for
		// PaHttpClient.
		nodemsg.oAddr.logAddr = 1;
		nodemsg.tAddr.logAddr = 21;
		nodemsg.msgType = 1;
		// request must be a TMsgBody, or this throws ClassCastException.
		nodemsg.msgBody = (TMsgBody) request;
		nodemsg.msgName = nodemsg.msgBody.getMsgId();

		TMsgHandlerItem msgItem = new TMsgHandlerItem();
		msgItem.reqMsgID = nodemsg.msgName;
		msgItem.handler = handler;

		// A second push with the same msgId replaces the earlier handler, but both requests stay
		// queued.
		mMap.put(msgItem.reqMsgID, msgItem);
		mQueue.offer(nodemsg);

		Log.d(mLogTag, "push request msg and handler to Queue succeed. msgId: " + nodemsg.msgName);
		return true;
	}

	public Handler getHandler(int reqMsgID) {
		Log.d(mLogTag, "---- Entering the NodeMsgWrapper.getHandler(): request msgId:" + reqMsgID);
		TMsgHandlerItem item = mMap.get(reqMsgID);
		if (item == null) {
			return null;
		} else {
			Log.d(mLogTag, "NodeMsgWrapper.getHandler() succeed: request msgId:" + reqMsgID);
			return item.handler;
		}
	}

	/**
	 * Removing the entry once a response is handled stops doForTimeout from later reporting a
	 * timeout for it.
	 */
	public void remove(int reqMsgID) {
		Log.d(mLogTag, "---- Entering NodeMsgWrapper.remove(): request msgId:" + reqMsgID);
		mMap.remove(reqMsgID);
	}

	public boolean isEmpty() {
		return mQueue.isEmpty();
	}

	public TNodeMsg pop() {
		if (isEmpty()) {
			return null;
		}

		Log.d(mLogTag, "---- Entering NodeMsgWrapper.pop()...");
		// pop() returns null when the queue is empty, never an exception.
		return mQueue.poll();
	}

	public void doForTimeout(int gransularitySec) {
		// 1. For the ttl refresh
		Iterator<TMsgHandlerItem> mapIter = mMap.values().iterator();
		TMsgHandlerItem msgItem;

		while (mapIter.hasNext()) {
			msgItem = mapIter.next();
			// Each call ages every entry by the given step. For example, with ttl 30 and step 5,
			// the sixth call expires the entry.
			msgItem.ttl -= gransularitySec;
		}

		// 2. Find the expired. and do the Activity's handler routines.
		mapIter = mMap.values().iterator();
		// The second pass removes entries through the iterator, so the map is not modified behind
		// it mid-loop.
		while (mapIter.hasNext()) {
			msgItem = mapIter.next();
			if (msgItem.ttl <= 0) {
				Log.e(mLogTag, "ERROR: The http request timeout! msgID="
						+ msgItem.reqMsgID);
				doTimeoutHandle(msgItem);
				mapIter.remove();
			}
		}

	}

	public void doTimeoutHandle(TMsgHandlerItem msgItem) {
		Message msg = new Message();
		// A what of 2 with a null obj is how the App's Handler tells a timeout from a reply.
		msg.what = 2;
		msg.obj = null;

		// Here the handler is one parameter of interface, from App
		Handler handler = msgItem.handler;
		if (handler != null) {
			// Notify the App for the timeout.
			handler.sendMessage(msg);
			Log.i(mLogTag, "Get the handler for timeout msg "
					+ msgItem.reqMsgID + "  to notify the Activity to handle.");
		} else {
			Log.e(mLogTag, "Get the handler failed for timeout msg "
					+ msgItem.reqMsgID);
		}
	}

	/* =========== Internal functions =========== */
	public NodeMsgWrapper() {
		mMap = new LinkedHashMap<Integer, TMsgHandlerItem>();
		mQueue = new LinkedList<TNodeMsg>();
		mLogTag = "fenvira";
	}
}
