/*
 * Numeric message ids for request and response bodies; each message class returns one of these
 * from getMsgId, as TAccountLoginReq returns MSG_ACCOUNT_LOGIN_REQ (1501). Nearly every request
 * has an odd id, and its response is one above it. The constants are grouped into feature segments
 * whose ranges the inline comments give. No two constants here share a value, so an id names
 * exactly one message kind; keep it that way when adding codes.
 */
package com.fennelix.fans1.nodemsg;

/**
 * All members are static final int compile-time constants, so Java inlines their values into the
 * classes that use them; changing a value means recompiling those classes as well.
 */
public class MsgNameDef {

	//IM & 导购类型消息码段：1301-1320
	//IM单聊(点对点消息传输)  1301-1302
	public static final int MSG_IM_TRANSMIT_REQ = 1301;
	/**
	 * The response id is the request id plus one (1301 to 1302), the same pairing used across most
	 * segments below.
	 */
	public static final int MSG_IM_TRANSMIT_RESP = 1302;	
	/**
	 * The task-end notify and ack pair takes 1303-1304 inside the IM segment, after the
	 * single-chat pair; 1309 to 1320 are not assigned in this class.
	 */
	public static final int MSG_TASK_END_NOTIFY = 1303;
	public static final int MSG_TASK_END_ACK = 1304;
	
	//IM - store离线消息 1305-1306
	public static final int MSG_IM_STORE_REQ = 1305;
	public static final int MSG_IM_STORE_RESP = 1306;
	
	//IM - bind登录绑定1307-1308
	public static final int MSG_IM_BIND_REQ = 1307;
	public static final int MSG_IM_BIND_RESP = 1308;
	
	//IM - 从core的inner_store(会话Group)上面获取历史离线消息 1321-1344
	public static final int MSG_IM_CHAT_LIST_REQ = 1321;
	public static final int MSG_IM_CHAT_LIST_RESP = 1322;
	public static final int MSG_IM_CHAT_HISTORY_REQ = 1323;
	public static final int MSG_IM_CHAT_HISTORY_RESP = 1324;
	/**
	 * 1325 and 1326 are skipped, so the inner-store pair starts at 1327 and keeps the odd-request
	 * pattern.
	 */
	public static final int MSG_IM_INNER_STORE_REQ = 1327;
	public static final int MSG_IM_INNER_STORE_RESP = 1328;
	
	/**
	 * The group codes 1345-1350 lie past the 1321-1344 range named above. They are declared before
	 * the 1341-1344 profile codes, so source order is not numeric order here; check by value
	 * before taking a free code.
	 */
	public static final int MSG_IM_GROUP_OWNED_REQ = 1345;
	public static final int MSG_IM_GROUP_OWNED_RESP = 1346;
	public static final int MSG_IM_GROUP_AUTO_JOIN_REQ = 1347;
	public static final int MSG_IM_GROUP_AUTO_JOIN_RESP = 1348;
	public static final int MSG_IM_GROUP_QUIT_REQ = 1349;
	public static final int MSG_IM_GROUP_QUIT_RESP = 1350;
	public static final int MSG_IM_GROUP_PROFILE_REQ = 1341;
	public static final int MSG_IM_GROUP_PROFILE_RESP = 1342;
	public static final int MSG_IM_GROUP_PROFILE_SET_REQ = 1343;
	public static final int MSG_IM_GROUP_PROFILE_SET_RESP = 1344;
	
	
	//活动群组  1351 - 1370
	public static final int MSG_ACTIVITY_GROUP_AUTO_JOIN_REQ = 1351;
	/**
	 * 1353 to 1360 are not assigned in this class; 1360 is the value of MsgTypeDef.MSGTYPE_IM_DAO.
	 */
	public static final int MSG_ACTIVITY_GROUP_AUTO_JOIN_RESP = 1352;
	
	//IM好友列表管理  1371-1380
	public static final int MSG_IM_CONTACTS_INFO_REQ = 1371; //获取好友列表-分页  
	/**
	 * The friend-list range 1371-1380 lies inside the 1361-1380 range given for the DAO codes
	 * below. The values do not collide, because the DAO group uses only 1361, 1362, 1367 and 1368.
	 */
	public static final int MSG_IM_CONTACTS_INFO_RESP = 1372; //获取好友列表-分页 
	public static final int MSG_IM_CONTACTS_INFO_DEL_REQ = 1373; //删除好友  
	public static final int MSG_IM_CONTACTS_INFO_DEL_RESP = 1374; //删除好友
	public static final int MSG_IM_CONTACT_RELATION_REQ = 1375; //检查与好友的关系  
	public static final int MSG_IM_CONTACT_RELATION_RESP = 1376; //检查与好友的关系
	public static final int MSG_IM_ASK_ADD_CONTACT_REQ = 1377;  //申请添加好友
	public static final int MSG_IM_ASK_ADD_CONTACT_RESP = 1378; //申请添加好友
	public static final int MSG_IM_CONFIRM_ADD_CONTACT_REQ = 1379; //确认  添加好友
	public static final int MSG_IM_CONFIRM_ADD_CONTACT_RESP = 1380; //确认  添加好友
   
	//DAO导览及搭讪功能 1361-1380
	public static final int MSG_IM_TOUCH_REQ = 1361;
	public static final int MSG_IM_TOUCH_RESP = 1362;
	/**
	 * 1363 to 1366 are unassigned, so the same-city pair jumps to 1367.
	 */
	public static final int MSG_IM_FANS_SAME_CITY_REQ = 1367;
	public static final int MSG_IM_FANS_SAME_CITY_RESP = 1368;

	//Activity 活动消息码段: 1401-1440
	public static final int MSG_ORG_LIST_FETCH_REQ = 1401;	
	/**
	 * Organisation codes 1401-1418 sit at the start of the Activity segment, while MsgTypeDef
	 * gives organisations a separate category value, 1550.
	 */
	public static final int MSG_ORG_LIST_FETCH_RESP = 1402;	
	public static final int MSG_ORG_SEARCH_REQ = 1403;	
	public static final int MSG_ORG_SEARCH_RESP = 1404;	
	public static final int MSG_ORG_JOIN_REQ = 1405;	
	public static final int MSG_ORG_JOIN_RESP = 1406;
	public static final int MSG_FANSCLUB_DETAIL_REQ = 1407;
	public static final int MSG_FANSCLUB_DETAIL_RESP = 1408;
	public static final int MSG_ORG_TEAM_CREATE_REQ = 1409;
	public static final int MSG_ORG_TEAM_CREATE_RESP = 1410;
	public static final int MSG_ORG_PIC_UPLOAD_REQ = 1411;
	public static final int MSG_ORG_PIC_UPLOAD_RESP = 1412;
	public static final int MSG_ORG_FOR_USER_REQ = 1413;
	public static final int MSG_ORG_FOR_USER_RESP = 1414;
	public static final int MSG_ORG_QUIT_REQ = 1415;
	public static final int MSG_ORG_QUIT_RESP = 1416;
	public static final int MSG_ORG_MEMBER_LIST_REQ = 1417;
	public static final int MSG_ORG_MEMBER_LIST_RESP = 1418;

	/**
	 * Activity codes resume at 1421, leaving 1419 and 1420 unassigned; the run then fills
	 * 1421-1440, the top of the segment, with no gaps.
	 */
	public static final int MSG_ACTIVITY_LIST_FETCH_REQ = 1421;
	public static final int MSG_ACTIVITY_LIST_FETCH_RESP = 1422;
	public static final int MSG_ACTIVITY_DETAIL_REQ = 1423;
	public static final int MSG_ACTIVITY_DETAIL_RESP = 1424;
	public static final int MSG_ACTIVITY_SIGNUP_LIST_FETCH_REQ = 1425;
	public static final int MSG_ACTIVITY_SIGNUP_LIST_FETCH_RESP = 1426;
	public static final int MSG_ACTIVITY_COMMENT_LIST_FETCH_REQ = 1427;
	public static final int MSG_ACTIVITY_COMMENT_LIST_FETCH_RESP = 1428;
	public static final int MSG_ACTIVITY_PUBLISH_REQ = 1429;
	public static final int MSG_ACTIVITY_PUBLISH_RESP = 1430;
	public static final int MSG_ACTIVITY_COMMENT_PUBLISH_REQ = 1431;	
	public static final int MSG_ACTIVITY_COMMENT_PUBLISH_RESP = 1432;	
	public static final int MSG_ACTIVITY_LOOK_REQ = 1433;	
	public static final int MSG_ACTIVITY_LOOK_RESP = 1434;	
	public static final int MSG_ACTIVITY_SIGNUP_REQ = 1435;	
	public static final int MSG_ACTIVITY_SIGNUP_RESP = 1436;	
	public static final int MSG_ACTIVITY_OF_MINE_REQ = 1437;	
	public static final int MSG_ACTIVITY_OF_MINE_RESP = 1438;	
	public static final int MSG_ACTIVITY_RICH_COMMENT_PUBLISH_REQ = 1439;	
	public static final int MSG_ACTIVITY_RICH_COMMENT_PUBLISH_RESP = 1440;	
	
	//Topic 问答消息码段：1601-1660
	public static final int MSG_TOPIC_PUBLISH_REQ = 1601;
	/**
	 * Topic codes fill 1601-1620 without gaps; 1621 to 1660 in the stated segment are not assigned
	 * here.
	 */
	public static final int MSG_TOPIC_PUBLISH_RESP = 1602;
	public static final int MSG_TOPIC_LISTFETCH_REQ = 1603;
	public static final int MSG_TOPIC_LISTFETCH_RESP = 1604;
	public static final int MSG_TOPIC_DETAIL_REQ = 1605;
	public static final int MSG_TOPIC_DETAIL_RESP = 1606;	
	public static final int MSG_TOPIC_REPLY_REQ = 1607;	
	public static final int MSG_TOPIC_REPLY_RESP = 1608;	
	public static final int MSG_TOPIC_PRAISE_REQ = 1609;	
	public static final int MSG_TOPIC_PRAISE_RESP = 1610;	
	public static final int MSG_TOPIC_OF_MINE_REQ = 1611;	
	public static final int MSG_TOPIC_OF_MINE_RESP = 1612;
	public static final int MSG_TOPIC_BAR_REQ = 1613;
	public static final int MSG_TOPIC_BAR_RESP = 1614;
	public static final int MSG_TOPIC_BAR_LIST_REQ = 1615;
	public static final int MSG_TOPIC_BAR_LIST_RESP = 1616;	
	public static final int MSG_TOPIC_RICH_PUBLISH_REQ = 1617;	
	public static final int MSG_TOPIC_RICH_PUBLISH_RESP = 1618;	
	public static final int MSG_TOPIC_RICH_REPLY_REQ = 1619;	
	public static final int MSG_TOPIC_RICH_REPLY_RESP = 1620;	
	
	//System 消息码段  1661-1680
	public static final int MSG_SYSTEM_FEEDBACK_REQ = 1661;
	/**
	 * This is the only pair in the 1661-1680 system segment.
	 */
	public static final int MSG_SYSTEM_FEEDBACK_RESP = 1662;
	
	//Account  消息码段  1501-1530
	public static final int MSG_ACCOUNT_LOGIN_REQ = 1501;
	/**
	 * Account codes fill 1501-1530 without gaps, although this block is declared after the topic
	 * and system blocks.
	 */
	public static final int MSG_ACCOUNT_LOGIN_RESP = 1502;
	public static final int MSG_ACCOUNT_REGISTER_REQ = 1503;
	public static final int MSG_ACCOUNT_REGISTER_RESP = 1504;
	public static final int MSG_ACCOUNT_VERIFY_REQ = 1505;
	public static final int MSG_ACCOUNT_VERIFY_RESP = 1506;
	public static final int MSG_ACCOUNT_PASSWD_MODIFY_REQ = 1507;
	public static final int MSG_ACCOUNT_PASSWD_MODIFY_RESP = 1508;
	public static final int MSG_ACCOUNT_PASSWD_RESET_REQ = 1509;
	public static final int MSG_ACCOUNT_PASSWD_RESET_RESP = 1510;
	public static final int MSG_ACCOUNT_PROFILE_MODIFY_REQ = 1511;
	public static final int MSG_ACCOUNT_PROFILE_MODIFY_RESP = 1512;
	public static final int MSG_ACCOUNT_PROFILE_REQ = 1513;
	public static final int MSG_ACCOUNT_PROFILE_RESP = 1514;
	public static final int MSG_ACCOUNT_SIMPLESTATISTICS_REQ = 1515;
	public static final int MSG_ACCOUNT_SIMPLESTATISTICS_RESP = 1516;
	public static final int MSG_THIRD_PARTY_LOGIN_REQ = 1517;
	public static final int MSG_THIRD_PARTY_LOGIN_RESP = 1518;
	public static final int MSG_THIRD_PARTY_REGISTER_REQ = 1519;
	public static final int MSG_THIRD_PARTY_REGISTER_RESP = 1520;
	public static final int MSG_ACCOUNT_EXT_PROFILE_REQ = 1521;
	public static final int MSG_ACCOUNT_EXT_PROFILE_RESP = 1522;
	public static final int MSG_ACCOUNT_EXT_PROFILE_MODIFY_REQ = 1523;
	public static final int MSG_ACCOUNT_EXT_PROFILE_MODIFY_RESP = 1524;
	public static final int MSG_ACCOUNT_PORTRAIT_UPDATE_REQ = 1525;
	public static final int MSG_ACCOUNT_PORTRAIT_UPDATE_RESP = 1526;
	public static final int MSG_USERLOC_UPDATE_REQ = 1527;
	public static final int MSG_USERLOC_UPDATE_RESP = 1528;
	public static final int MSG_THIRD_PARTY_CHECK_REQ = 1529;
	public static final int MSG_THIRD_PARTY_CHECK_RESP = 1530;
	
	//Setting 消息码段  1531-1550
	public static final int MSG_USER_OPTIONSET_QUERY_REQ = 1531;
	/**
	 * Setting codes continue directly after the account segment at 1531. Only 1531-1536 of the
	 * stated 1531-1550 are used, and MsgTypeDef.MSGTYPE_ORG, 1550, is the top of that range.
	 */
	public static final int MSG_USER_OPTIONSET_QUERY_RESP = 1532;
	public static final int MSG_USER_OPTIONSET_MODIFY_REQ = 1533;
	public static final int MSG_USER_OPTIONSET_MODIFY_RESP = 1534;
	public static final int MSG_USER_DISTANCE_QUERY_REQ = 1535;
	public static final int MSG_USER_DISTANCE_QUERY_RESP = 1536;
	
	
	//Account 找回密码
	public static final int MSG_ACCOUNT_PASSWD_RETRIEVE_REQ = 15091;
	/**
	 * Both retrieve codes have five digits and fall outside every segment listed above. The
	 * response, 15101, is ten above the request, 15091, rather than one.
	 */
	public static final int MSG_ACCOUNT_PASSWD_RETRIEVE_RESP = 15101;
		
    
    
}
