/*
 * Holds one push notification and converts it to and from a flat byte form through CodecUtil.
 * encode writes the fields in a fixed order, decode reads them back in that same order, and size
 * adds up the bytes encode will need, so all three must change together when a field is added,
 * removed or moved. Strings and ints are interleaved: for example notifyId, then notifyType, then
 * alert, then sendTime. clone copies every field except sendTime, which it restamps with the
 * current time.
 */
package org.fenvira.android.push.pushmsg;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeUtil;

/**
 * 推送消息
 */
public class TNotification extends TMsgBody {

	/**
	 * The defaults give a freshly built notification a value for every encoded field, so encoding
	 * an untouched instance passes no null string to CodecUtil.
	 */
	public String notifyId = "0";
	public int notifyType = 2;
	public int notifySubType = 0;

	public String alert = ""; // 简要的推送消息

	public String formatAlert = "";

	public int actionType = 0; // 行为
	public String referenceId = "";
	public String referenceContent = "";
	public int oPosition = 0;
	public String oUserId = "";
	public String oNickName = "";
	public String oUserPicUrl = "";
	public String oContent = "";
	public int tPosition = 0;
	public String tUserId = "";
	public String tContent = "";

	public String extPara = "";

	/**
	 * Set to the current time in seconds, narrowed to int, when the object is created; decode
	 * overwrites it with the value read from the bytes.
	 */
	public int sendTime = (int) NodeUtil.getCurrTimeSec();

	/**
	 * Returns a fixed id for this message type, while getMsgName uses the runtime class's simple
	 * name, so a subclass reports its own name.
	 */
	public int getMsgId()
	{
		return 1391;
	}

	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	/**
	 * Adds up the encoded size of each field in encode's order and counts 4 bytes for every int.
	 * The six ints (notifyType, sendTime, notifySubType, actionType, oPosition and tPosition) give
	 * 24 bytes, plus the encoded size of the twelve strings.
	 */
	public int size()
	{
		int encodeLen = 0;
		encodeLen += CodecUtil.computStringEncodeSize(notifyId);
		// Each bare 4 stands for the int that encode writes right after the preceding string; this
		// one is notifyType.
		encodeLen += 4;
		encodeLen += CodecUtil.computStringEncodeSize(alert);
		// sendTime.
		encodeLen += 4;
		encodeLen += CodecUtil.computStringEncodeSize(formatAlert);
		// notifySubType, then actionType.
		encodeLen += 4;
		encodeLen += 4;
		encodeLen += CodecUtil.computStringEncodeSize(referenceId);
		encodeLen += CodecUtil.computStringEncodeSize(referenceContent);
    // oPosition.
    encodeLen += 4;
    encodeLen += CodecUtil.computStringEncodeSize(oUserId);
    encodeLen += CodecUtil.computStringEncodeSize(oNickName);
    encodeLen += CodecUtil.computStringEncodeSize(oUserPicUrl);
    encodeLen += CodecUtil.computStringEncodeSize(oContent);
    // tPosition.
    encodeLen += 4;
    encodeLen += CodecUtil.computStringEncodeSize(tUserId);
    encodeLen += CodecUtil.computStringEncodeSize(tContent);
    encodeLen += CodecUtil.computStringEncodeSize(extPara);
		return encodeLen;
	}

	/**
	 * Writes the fields starting at index and advances by the byte count that each CodecUtil call
	 * returns, then returns the total written. The caller must supply a code array with at least
	 * size() bytes free from index.
	 */
	public int encode(byte[] code, int index)
	{
		int uIndex = index;
		uIndex += CodecUtil.encodeString(notifyId, code, uIndex);
		uIndex += CodecUtil.encodeInt(notifyType, code, uIndex);
		uIndex += CodecUtil.encodeString(alert, code, uIndex);
		uIndex += CodecUtil.encodeInt(sendTime, code, uIndex);
		uIndex += CodecUtil.encodeString(formatAlert, code, uIndex);
		uIndex += CodecUtil.encodeInt(notifySubType, code, uIndex);
		uIndex += CodecUtil.encodeInt(actionType, code, uIndex);
		uIndex += CodecUtil.encodeString(referenceId, code, uIndex);
		uIndex += CodecUtil.encodeString(referenceContent, code, uIndex);
    uIndex += CodecUtil.encodeInt(oPosition, code, uIndex);
    uIndex += CodecUtil.encodeString(oUserId, code, uIndex);
    uIndex += CodecUtil.encodeString(oNickName, code, uIndex);
    uIndex += CodecUtil.encodeString(oUserPicUrl, code, uIndex);
    uIndex += CodecUtil.encodeString(oContent, code, uIndex);
    uIndex += CodecUtil.encodeInt(tPosition, code, uIndex);
    uIndex += CodecUtil.encodeString(tUserId, code, uIndex);
    uIndex += CodecUtil.encodeString(tContent, code, uIndex);
    uIndex += CodecUtil.encodeString(extPara, code, uIndex);
		
		return uIndex - index;
	}

	/**
	 * Reads the fields back in encode's order. Each decodeNext call leaves the byte count it
	 * consumed in the static CodecUtil.currentDecodeSize, so that value must be added to uIndex
	 * right after the call and before the next decode. Returns the total bytes consumed.
	 */
	public int decode(byte[] code, int index)
	{
		int uIndex = index;
		notifyId = CodecUtil.decodeNextString(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		notifyType = CodecUtil.decodeNextInt(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		alert = CodecUtil.decodeNextString(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		sendTime = CodecUtil.decodeNextInt(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		formatAlert = CodecUtil.decodeNextString(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		notifySubType = CodecUtil.decodeNextInt(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		actionType = CodecUtil.decodeNextInt(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
		referenceId = CodecUtil.decodeNextString(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
    referenceContent = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
		oPosition = CodecUtil.decodeNextInt(code, uIndex);
		uIndex += CodecUtil.currentDecodeSize;
    oUserId = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
    oNickName = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
    oUserPicUrl = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
    oContent = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;   
    tPosition = CodecUtil.decodeNextInt(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
    tUserId = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
    tContent = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
    extPara = CodecUtil.decodeNextString(code, uIndex);
    uIndex += CodecUtil.currentDecodeSize;
		return uIndex - index;
	}

	/**
	 * Returns a new notification that shares the same String references, which are immutable; only
	 * sendTime differs, taking the time at which the copy is made.
	 */
	public TNotification clone()
	{
		TNotification push = new TNotification();
		push.notifyId = notifyId;
		push.notifyType = notifyType;
		push.alert = alert;
		push.formatAlert = formatAlert;
		push.notifySubType = notifySubType;
		push.actionType = actionType;
		push.referenceId = referenceId;
		push.referenceContent = referenceContent;
		push.oPosition = oPosition;
		push.oUserId = oUserId;
		push.oNickName = oNickName;
		push.oUserPicUrl = oUserPicUrl;
		push.oContent = oContent;
		push.tPosition = tPosition;
		push.tUserId = tUserId;
		push.tContent = tContent;
		push.extPara = extPara;
		push.sendTime = (int) NodeUtil.getCurrTimeSec();
		return push;
	}

	/**
	 * Includes only the ids, the sender's name and picture, and the target content; it leaves out
	 * the alert texts, types, positions and reference fields.
	 */
	public String toString()
	{
		String str = "TNotification={";
		str += "notifyId=" + notifyId + ",";
		str += "oUserId=" + oUserId + ",";
		str += "oNickName=" + oNickName + ",";
		str += "oUserPicUrl=" + oUserPicUrl + ",";
		str += "tUserId=" + tUserId + ",";
		str += "tContent=" + tContent;

		return str;
	}

}
