/*
 * Integer ids that the message body classes return from getMsgId(); TImTransmitReq and
 * TImTransmitList use MSG_IM_TRANSMIT_REQ and MSG_IM_TRANSMIT_LIST from here.
 */
package org.fenvira.android.push.pushmsg;

public class MsgNameDef
{
	/**
	 * Most requests come as a pair, the request id followed by its response id one higher, e.g.
	 * 1301 and 1302.
	 */
	public final static  int  MSG_IM_TRANSMIT_REQ   = 1301;
	public final static  int  MSG_IM_TRANSMIT_RESP  = 1302;
	public final static  int  MSG_TASK_END_NOTIFY   = 1303;
	public final static  int  MSG_TASK_END_ACK      = 1304;

	public final static  int  MSG_IM_STORE_REQ      = 1305;
	public final static  int  MSG_IM_STORE_RESP     = 1306;
	public final static  int  MSG_IM_BIND_REQ       = 1307;
	public final static  int  MSG_IM_BIND_RESP      = 1308;
	/**
	 * Has no response partner in this class; this is the id TImTransmitList reports.
	 */
	public final static  int  MSG_IM_TRANSMIT_LIST  = 1309;

	/**
	 * Ids cluster in separate ranges by topic, such as 1321 to 1328, 1341 to 1352 and 1371 to
	 * 1380, with gaps between them.
	 */
	public final static  int  MSG_IM_CHAT_LIST_REQ         = 1321;
	public final static  int  MSG_IM_CHAT_LIST_RESP  	   = 1322;
	public final static  int  MSG_IM_CHAT_HISTORY_REQ      = 1323;
	public final static  int  MSG_IM_CHAT_HISTORY_RESP 	   = 1324;
	public final static  int  MSG_IM_INNER_STORE_REQ       = 1327;
	public final static  int  MSG_IM_INNER_STORE_RESP      = 1328;

	public final static  int  MSG_IM_GROUP_PROFILE_REQ     = 1341;
	public final static  int  MSG_IM_GROUP_PROFILE_RESP  	   = 1342;
	public final static  int  MSG_IM_GROUP_PROFILE_SET_REQ    = 1343;
	public final static  int  MSG_IM_GROUP_PROFILE_SET_RESP   = 1344;
	public final static  int  MSG_IM_GROUP_OWNED_REQ          = 1345;
	public final static  int  MSG_IM_GROUP_OWNED_RESP         = 1346;
	public final static  int  MSG_IM_GROUP_AUTO_JOIN_REQ      = 1347;
	public final static  int  MSG_IM_GROUP_AUTO_JOIN_RESP     = 1348;
	public final static  int  MSG_IM_GROUP_QUIT_REQ           = 1349;
	public final static  int  MSG_IM_GROUP_QUIT_RESP          = 1350;
	public final static  int  MSG_ACTIVITY_GROUP_AUTO_JOIN_REQ  = 1351;
	public final static  int  MSG_ACTIVITY_GROUP_AUTO_JOIN_RESP = 1352;

	public final static  int  MSG_IM_CONTACTS_INFO_REQ     = 1371; 
	public final static  int  MSG_IM_CONTACTS_INFO_RESP    = 1372;
	public final static  int  MSG_IM_CONTACTS_INFO_DEL_REQ = 1373;
	public final static  int  MSG_IM_CONTACTS_INFO_DEL_RESP  = 1374;
	public final static  int  MSG_IM_CONTACT_RELATION_REQ  = 1375;
	public final static  int  MSG_IM_CONTACT_RELATION_RESP = 1376;
	public final static  int  MSG_IM_ASK_ADD_CONTACT_REQ   = 1377;
	public final static  int  MSG_IM_ASK_ADD_CONTACT_RESP  = 1378;
	public final static  int  MSG_IM_CONFIRM_ADD_CONTACT_REQ  = 1379;
	public final static  int  MSG_IM_CONFIRM_ADD_CONTACT_RESP = 1380;

	/**
	 * No constant here uses 1392, so these two ids do not follow the request and response pairing
	 * above.
	 */
	public final static  int  MSG_IM_NOTIFICATION     = 1391;
	public final static  int  MSG_IM_NOTIFICATION_LIST = 1393;

	/**
	 * Declared out of numeric order; only the values identify a message, and every value in this
	 * class is distinct.
	 */
	public final static int   MSG_IM_FANS_SAME_CITY_REQ  = 1367;
	public final static int   MSG_IM_FANS_SAME_CITY_RESP = 1368;
	public final static int   MSG_IM_TOUCH_REQ = 1361;
	public final static int   MSG_IM_TOUCH_RESP = 1362;

}
