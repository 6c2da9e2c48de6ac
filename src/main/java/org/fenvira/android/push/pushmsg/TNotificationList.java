/*
 * Wraps a counted array of TNotification so it can be sent as one message: an int count followed
 * by each notification's own encoding, in array order.
 */
package org.fenvira.android.push.pushmsg;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**
 * 推送消息列表
 */
public class TNotificationList extends TMsgBody {

	/**
	 * Number of entries to encode. It must not exceed notificationList.length, because size and
	 * encode index the array up to this count.
	 */
	public int listLength;
	public TNotification[] notificationList;

	public int getMsgId()
	{
		return 1393;
	}

	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	public int size()
	{
		// Starts with 4 bytes for the count, then adds each element's size. With a null list or a
		// count of zero, only the count is included.
		int encodeLen = 4;
		if (notificationList != null && listLength > 0)
		{
			for (int i = 0; i < listLength; i++)
			{
				encodeLen += notificationList[i].size();
			}
		}
		return encodeLen;
	}

	public int encode(byte[] code, int index)
	{
		int uIndex = index;

		uIndex += CodecUtil.encodeInt(listLength, code, uIndex);
		if (notificationList != null && listLength > 0)
		{
			for (int i = 0; i < listLength; i++)
			{
				uIndex += notificationList[i].encode(code, uIndex);
			}
		}

		return uIndex - index;
	}

	public int decode(byte[] code, int index)
	{
		int uIndex = index;

		listLength = CodecUtil.decodeNextInt(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;

		// When the decoded count is zero or negative, no array is built and notificationList keeps
		// whatever it held before.
		if (listLength > 0)
		{
			notificationList = new TNotification[listLength];
			for (int i = 0; i < listLength; i++)
			{
				notificationList[i] = new TNotification();
				uIndex += notificationList[i].decode(code, uIndex);
			}
		}
		return uIndex - index;
	}
}
