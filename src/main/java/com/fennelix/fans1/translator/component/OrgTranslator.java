/*
 * Maps organization message ids to their translators and moves session data into and out of the
 * organization control message. Nine translator instances are built once with the component.
 * getTranslator returns them for ids 1401 through 1417, counting up in steps of two. getCtrlMsg
 * builds a TOrgCtrlMsg from a session and getSessionObject rebuilds a session from one, both
 * carrying connectionId, sessionId and keepAlive.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.org.TOrgCtrlMsg;
import com.fennelix.fans1.translator.org.FansClubDetailTranslator;
import com.fennelix.fans1.translator.org.OrgForUserTranslator;
import com.fennelix.fans1.translator.org.OrgJoinTranslator;
import com.fennelix.fans1.translator.org.OrgListFetchTranslator;
import com.fennelix.fans1.translator.org.OrgMemberListTranslator;
import com.fennelix.fans1.translator.org.OrgPicUploadTranslator;
import com.fennelix.fans1.translator.org.OrgQuitTranslator;
import com.fennelix.fans1.translator.org.OrgSearchTranslator;
import com.fennelix.fans1.translator.org.OrgTeamCreateTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

/**
 * 公益组织 decoders & encoders
 */
public class OrgTranslator extends TranslatorComponent {
	/**
	 * These fields are created once and are public. Each lookup for a matching id returns the
	 * instance currently held here, so replacing a field changes what getTranslator hands out for
	 * that id.
	 */
	public OrgListFetchTranslator orgListFetchTranslator = new OrgListFetchTranslator();
	public OrgSearchTranslator orgSearchTranslator = new OrgSearchTranslator();
	public OrgJoinTranslator orgJoinTranslator = new OrgJoinTranslator();
	public FansClubDetailTranslator fansClubDetailTranslator = new FansClubDetailTranslator();
	public OrgTeamCreateTranslator orgTeamCreateTranslator = new OrgTeamCreateTranslator();
	public OrgPicUploadTranslator orgPicUploadTranslator = new OrgPicUploadTranslator();
	public OrgForUserTranslator orgForUserTranslator=new OrgForUserTranslator();
	public OrgMemberListTranslator orgMemberListTranslator=new OrgMemberListTranslator();
	public OrgQuitTranslator orgQuitTranslator=new OrgQuitTranslator();
	@Override
	/**
	 * 公益组织 请求转换器
	 */
	public BaseTranslator getTranslator(int msgId) {
		BaseTranslator translator = null;
		// Ids outside the listed cases, including even ids such as 1402, fall through with
		// translator still null, and that null is what the caller receives.
		switch(msgId) {
		case 1401:
			//公益组织列表查询
			translator = orgListFetchTranslator;
			break;
		case 1403:
			//公益组织搜索列表查询
			translator = orgSearchTranslator;
			break;
		case 1405:
			//确认加入公益组织
			translator = orgJoinTranslator;
			break;
		case 1407:
			//粉丝团详情
			translator = fansClubDetailTranslator;
			break;
		case 1409:
			//发起公益活动
			translator = orgTeamCreateTranslator;
			break;
		case 1411:
			//公益活动图片上传
			translator = orgPicUploadTranslator;
			break;
		case 1413:
			// 获取我的公益组织列表
			translator=orgForUserTranslator;
			break;
		case 1415:
			// 退出公益组织
			translator=orgQuitTranslator;
			break;
		case 1417:
			// 公益组织成员列表
			translator=orgMemberListTranslator;
			break;
		}
		return translator;
	}

	@Override
	/**
	 * 消息类型
	 */
	public int getMsgType() {
		return 1550;
	}

	@Override
	/**
	 * 控制消息：{connectionId,sessionId,keepAlive}
	 */
	public TOrgCtrlMsg getCtrlMsg(SessionObject session) {
		TOrgCtrlMsg ctrlMsg = new TOrgCtrlMsg();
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
		// Throws ClassCastException for any control message that is not a TOrgCtrlMsg, so callers
		// must pass one like those built by getCtrlMsg.
		TOrgCtrlMsg orgCtrlMsg = ((TOrgCtrlMsg) ctrlMsg);
		SessionObject session = new SessionObject(orgCtrlMsg.connectionId,
				orgCtrlMsg.sessionId);
		session.setKeepAlive(orgCtrlMsg.keepAlive);
		return session;
	}

}
