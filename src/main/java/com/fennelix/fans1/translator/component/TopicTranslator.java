/*
 * Selects the translator for each topic message id and converts session state to and from the
 * topic control message. Six translator instances are built once with the component and returned
 * for ids 1601 to 1611. getCtrlMsg builds a TTopicCtrlMsg from a session, and getSessionObject
 * rebuilds a session from one. Both carry connectionId, sessionId and keepAlive, so the two calls
 * undo each other for those fields.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.topic.TTopicCtrlMsg;
import com.fennelix.fans1.translator.topic.TopicDetailTranslator;
import com.fennelix.fans1.translator.topic.TopicListFetchTranslator;
import com.fennelix.fans1.translator.topic.TopicOfMineTranslator;
import com.fennelix.fans1.translator.topic.TopicPraiseTranslator;
import com.fennelix.fans1.translator.topic.TopicPublishTranslator;
import com.fennelix.fans1.translator.topic.TopicReplyTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

/**
 * 话题 decoders & encoders
 */
public class TopicTranslator extends TranslatorComponent {
	/**
	 * Public fields created once per component. Reassigning one changes the instance getTranslator
	 * returns for its id, since the switch reads these fields on every call.
	 */
	public TopicDetailTranslator topicDetailTranslator = new TopicDetailTranslator();
	public TopicListFetchTranslator topicListFetchTranslator = new TopicListFetchTranslator();
	public TopicPraiseTranslator topicPraiseTranslator = new TopicPraiseTranslator();
	public TopicPublishTranslator topicPublishTranslator = new TopicPublishTranslator();
	public TopicReplyTranslator topicReplyTranslator = new TopicReplyTranslator();
	public TopicOfMineTranslator topicOfMineTranslator = new TopicOfMineTranslator();


	@Override
	/**
	 * 话题 请求转换器
	 */
	public BaseTranslator getTranslator(int msgId) {
		BaseTranslator translator = null;
		// For ids outside the six cases, such as 1602 or 1613, translator stays null and null is
		// returned.
		switch(msgId) {
		case 1601:
			// 话题发布
			translator = topicPublishTranslator;
			break;
		case 1603:
			// 话题列表
			translator = topicListFetchTranslator;
			break;
		case 1605:
			// 话题详情
			translator = topicDetailTranslator;
			break;
		case 1607:
			// 话题回复
			translator = topicReplyTranslator;
			break;
		case 1609:
			// 话题点赞
			translator = topicPraiseTranslator;
			break;
		case 1611:
			// 我的话题列表
			translator = topicOfMineTranslator;
			break;
		}
		return translator;
	}

	@Override
	/**
	 * 消息类型
	 */
	public int getMsgType() {
		return 1600;
	}

	@Override
	/**
	 * 控制消息：{connectionId,sessionId,keepAlive}
	 */
	public TTopicCtrlMsg getCtrlMsg(SessionObject session) {
		TTopicCtrlMsg ctrlMsg = new TTopicCtrlMsg();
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
		// Expects a TTopicCtrlMsg, for example one from getCtrlMsg; any other control message type
		// causes ClassCastException here.
		TTopicCtrlMsg topicCtrlMsg = ((TTopicCtrlMsg) ctrlMsg);
		SessionObject session = new SessionObject(topicCtrlMsg.connectionId,
				topicCtrlMsg.sessionId);
		session.setKeepAlive(topicCtrlMsg.keepAlive);
		return session;
	}

}
