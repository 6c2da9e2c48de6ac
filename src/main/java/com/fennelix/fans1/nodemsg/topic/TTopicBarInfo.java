/*
 * Summary of one organisation for a topic bar: id, picture URL, name, member count and topic
 * count. The wire order is orgId, orgPicUrl, orgName, membersNum, topicsNum, which differs from
 * the declaration order; encode and decode both follow it, so any change must be made to both.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TTopicBarInfo implements TMsgPara {

	public int orgId; // 组织编号
	public String orgName; // 组织名称
	public int topicsNum; // 话题数
	public int membersNum; // 成员数
	public String orgPicUrl;

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		// Order does not matter in this sum: three 4-byte ints plus the two string sizes.
		size += CodecUtil.computStringEncodeSize(this.orgPicUrl);
		size += 4;// orgId
		size += CodecUtil.computStringEncodeSize(this.orgName);
		size += 4;// topicsNum
		size += 4;// membersNum
		return size;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(orgId, dest, i);
		i += CodecUtil.encodeString(orgPicUrl, dest, i);
		i += CodecUtil.encodeString(orgName, dest, i);
		i += CodecUtil.encodeInt(membersNum, dest, i);
		i += CodecUtil.encodeInt(topicsNum, dest, i);
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		orgId = CodecUtil.decodeNextInt(src, i);
		// Fixed 4-byte steps are used for the ints, the same width size counts for them.
		i += 4;
		this.orgPicUrl = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		orgName = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		membersNum = CodecUtil.decodeNextInt(src, i);
		i += 4;
		topicsNum = CodecUtil.decodeNextInt(src, i);
		i += 4;
		return i - beginAt;
	}

	@Override
	public void print() {

	}

}
