/*
 * Response body with message id 1614 listing TTopicBarInfo entries after a 12-byte header of
 * optionSet, respCode and listLength. The entries exist on the wire only when bit 0x01 of
 * optionSet is set and listLength is positive; decode, encode and size all test that condition, so
 * they agree on whether list bytes follow.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicBarResp extends TMsgBody {
	public int respCode;
	public int listLength;
	public TTopicBarInfo topicBarList[];
	/**
	 * Bit in optionSet that says the topic bar list follows the header.
	 */
	public final static int topicBarList_flag = 0x01;

	@Override
	public int getMsgId() {
		return 1614;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		optionSet = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		respCode = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		listLength = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		// listLength is read even when the flag is clear; for example, optionSet 0 with listLength
		// 3 consumes only the 12 header bytes and leaves topicBarList unset.
		if (CodecUtil.checkOption(optionSet, topicBarList_flag)
				&& listLength > 0) {
			topicBarList = new TTopicBarInfo[listLength];
			for (int idx = 0; idx < listLength; idx++) {
				topicBarList[idx] = new TTopicBarInfo();
				i = i + topicBarList[idx].decode(src, i);
			}
		}
		return i - beginAt;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(optionSet, dest, i);
		i += CodecUtil.encodeInt(respCode, dest, i);
		i += CodecUtil.encodeInt(listLength, dest, i);
		if (CodecUtil.checkOption(optionSet, topicBarList_flag)
				&& topicBarList != null && listLength > 0) {
			for (int idx = 0; idx < listLength; idx++) {
				i = i + topicBarList[idx].encode(dest, i);
			}
		}
		return i - beginAt;
	}

	@Override
	public int size() {

		int size = 0;
		size += 4; // optionSet
		size += 4;// respcode
		size += 4; // listLength
		// Entry sizes are summed one by one, since each TTopicBarInfo varies with its string
		// lengths.
		if (CodecUtil.checkOption(optionSet, topicBarList_flag)
				&& listLength > 0) {
			for (int idx = 0; idx < listLength; idx++) {
				size += topicBarList[idx].size();
			}
		}
		return size;

	}

}
