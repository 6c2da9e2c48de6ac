/*
 * Routes instant-messaging requests to their per-message translators by message id. It also
 * converts session state to and from the IM control message. getCtrlMsg and getSessionObject copy
 * the same three fields, connectionId, sessionId and keepAlive, in opposite directions, so a
 * session round-tripped through them keeps those values.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.im.TImCtrlMsg;
import com.fennelix.fans1.translator.im.ImBindTranslator;
import com.fennelix.fans1.translator.im.ImTransmitTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

/**
 * 即时通讯 decoders & encoders
 */
public class ImTranslator extends TranslatorComponent {
	/**
	 * Each translator is created once with the component, and every lookup for its id returns this
	 * same shared instance.
	 */
	public ImTransmitTranslator imTransmitTranslator = new ImTransmitTranslator();
	public ImBindTranslator imBindTranslator = new ImBindTranslator();


	@Override
	/**
	 * 即时通讯 请求转换器
	 */
	public BaseTranslator getTranslator(int msgId) {
		BaseTranslator translator = null;
		// Any id other than 1301 or 1307 leaves translator null, so callers get null for unknown
		// ids.
		switch(msgId) {
		case 1301:
			// 透传
			translator = imTransmitTranslator;
			break;
		case 1307:
			// 绑定
			translator = imBindTranslator;
			break;
		}
		return translator;
	}

	@Override
	/**
	 * 消息类型
	 */
	public int getMsgType() {
		return 1300;
	}

	@Override
	/**
	 * 控制消息：{connectionId,sessionId,keepAlive}
	 */
	public TCtrlMsg getCtrlMsg(SessionObject session) {
		TImCtrlMsg ctrlMsg = new TImCtrlMsg();
		ctrlMsg.connectionId = session.connectionId;
		ctrlMsg.sessionId = session.sessionId;
		ctrlMsg.keepAlive = session.getKeepAlive();
		return ctrlMsg;
	}

	@Override
	/**
	 * 会话对象：{connectionId,sessionId,keepAlive}
	 */
	public SessionObject getSessionObject(TCtrlMsg ctrlMsg) {
		// The cast throws ClassCastException unless the argument is a TImCtrlMsg, such as one
		// built by getCtrlMsg.
		TImCtrlMsg imCtrlMsg = ((TImCtrlMsg) ctrlMsg);
		SessionObject session = new SessionObject(imCtrlMsg.connectionId,
				imCtrlMsg.sessionId);
		session.setKeepAlive(imCtrlMsg.keepAlive);
		return session;
	}

}
