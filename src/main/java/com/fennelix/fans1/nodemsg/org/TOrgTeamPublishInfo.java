/*
 * Carries one organisation's id, name, slogan, description and city code as a message parameter,
 * written to and read from a byte array in that fixed field order. encode and decode each return
 * the number of bytes they moved, so a caller can advance its own offset past this block. size
 * predicts the encode length so a buffer can be allocated before encoding.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TOrgTeamPublishInfo implements TMsgPara {
	public int orgId;// 团体ID
	public String orgName;// 团体名称
	public String orgSlogan;
	public String orgDesc;
	public String cityCode;

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		this.orgId = CodecUtil.decodeNextInt(src, i);
		// Each decodeNext call leaves its byte count in the static CodecUtil.currentDecodeSize, so
		// the value must be read right after that call and before the next decode overwrites it.
		i += CodecUtil.currentDecodeSize;
		orgName = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		orgSlogan = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		orgDesc = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		cityCode = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		return i - beginAt;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(orgId, dest, i);
		i += CodecUtil.encodeString(orgName, dest, i);
		i += CodecUtil.encodeString(orgSlogan, dest, i);
		i += CodecUtil.encodeString(orgDesc, dest, i);
		i += CodecUtil.encodeString(cityCode, dest, i);
		return i - beginAt;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public void print() {

	}

	@Override
	public int size() {
		int size = 0;
		// These 4 bytes are the orgId int; each string then adds whatever CodecUtil computes for
		// its length.
		size += 4;
		size += CodecUtil.computStringEncodeSize(orgName);
		size += CodecUtil.computStringEncodeSize(orgSlogan);
		size += CodecUtil.computStringEncodeSize(orgDesc);
		size += CodecUtil.computStringEncodeSize(cityCode);
		return size;
	}

}
