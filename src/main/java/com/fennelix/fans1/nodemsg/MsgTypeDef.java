/*
 * Category values for message groups; most sit one below the first id of a MsgNameDef segment,
 * e.g. MSGTYPE_ACCOUNT 1500 before MSG_ACCOUNT_LOGIN_REQ 1501.
 */
package com.fennelix.fans1.nodemsg;

public class MsgTypeDef {
	/* 某个消息类，可以包含若干消息 */
	public final static int MSGTYPE_IM = 1300;	
	public final static int MSGTYPE_ACTIVITY = 1400;	
	public final static int MSGTYPE_ORG = 1550;
	public final static int MSGTYPE_TOPIC = 1600;
	public final static int MSGTYPE_SYSTEM = 1660;
	public final static int MSGTYPE_ACCOUNT = 1500;
	public final static int MSGTYPE_IM_DAO = 1360;
	
}
