/*
 * Connects the system message group to its single request translator. It converts session state to
 * and from the system control message, with getCtrlMsg and getSessionObject copying connectionId,
 * sessionId and keepAlive in opposite directions.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.system.TSystemCtrlMsg;
import com.fennelix.fans1.translator.system.FeedbackTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

/**
 * 系统 decoders & encoders
 */
public class SystemTranslator extends TranslatorComponent {
	/**
	 * Package-private, unlike the public translator fields in the sibling components, so only
	 * classes in this package can reach it directly; it is created once and shared by every
	 * lookup.
	 */
	FeedbackTranslator feedbackTranslator = new FeedbackTranslator();

	@Override
	/**
	 * 系统 请求转换器
	 */
	public BaseTranslator getTranslator(int msgId) {
		BaseTranslator translator = null;
		// Only 1661 maps to a translator; every other id returns null.
		switch(msgId) {
		case 1661:
			// 意见反馈
			translator = feedbackTranslator;
			break;
		}
		return translator;
	}

	@Override
	/**
	 * 消息类型
	 */
	public int getMsgType() {
		return 1660;
	}

	@Override
	/**
	 * 控制消息：{connectionId,sessionId,keepAlive}
	 */
	public TCtrlMsg getCtrlMsg(SessionObject session) {
		TSystemCtrlMsg ctrlMsg = new TSystemCtrlMsg();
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
		// Casting fails with ClassCastException for any control message that is not a
		// TSystemCtrlMsg.
		TSystemCtrlMsg systemCtrlMsg = ((TSystemCtrlMsg) ctrlMsg);
		SessionObject session = new SessionObject(systemCtrlMsg.connectionId,
				systemCtrlMsg.sessionId);
		session.setKeepAlive(systemCtrlMsg.keepAlive);
		return session;
	}

}
