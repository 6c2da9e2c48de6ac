package com.fennelix.fans1.common;

/**
 * Flags the screens set for one another.
 */
public class Constant {
	/** 群资料改动后(如退群), 聊天列表需重新获取 */
	public static boolean isChatListChanged = false;
	/** 加入或退出球迷会后, 话题吧列表需重新获取 */
	public static boolean isFansMeetingUpdate = false;
}
