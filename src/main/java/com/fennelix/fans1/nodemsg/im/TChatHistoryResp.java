/*
 * Carries the chat-history reply: optionSet, result code, chat ID and list length, then an
 * optional list of records and an optional nextAt time. optionSet is always written first, and its
 * bits decide which optional parts follow. setChatHistoryList() fills the list and turns on its
 * bit. size(), encode() and decode() must test the same bits in the same order, or the byte counts
 * stop matching.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 聊天记录应答
 */
public class TChatHistoryResp extends TMsgBody {

	/**
	 * This bit marks that chatHistoryList records follow the fixed header.
	 */
	public static final int chatHistoryList_flag = 0x01; 	// 聊天记录列表
	/**
	 * This bit marks that a nextAt int follows the list.
	 */
	public static final int nextAt_flag = 0x02; 			// 存在下一批次信息的时间戳
	
	// 应答码 0 successful  其他失败,其他失败时候下面的变量无效
	public int respCode;
	// 聊天ID
	public String chatId;
	// 若有下一页面，则标记下一批次聊天记录的初始时间值
	public int nextAt;
	// 聊天记录列表，可缺省（需判断）
	private TChatHistoryInfo[] chatHistoryList;
	/**
	 * listLength is the record count, and it is written even when the list bit is off.
	 */
	public int listLength;
	
	public TChatHistoryInfo[] getChatHistoryList() {
		return chatHistoryList;
	}
	public void setChatHistoryList(TChatHistoryInfo[] chatHistoryList) {
		// Null or empty input is ignored, so the previous list, listLength and flag stay
		// unchanged.
		if (null != chatHistoryList
				&& chatHistoryList.length > 0) {
			// References are copied into a new array, so later slot changes in the caller's array
			// don't reach this message, but the records themselves are shared.
			this.chatHistoryList = new TChatHistoryInfo[chatHistoryList.length];
			for (int i = 0; i < chatHistoryList.length; i++) {
				this.chatHistoryList[i] = chatHistoryList[i];
			}
			this.listLength = chatHistoryList.length;
			this.optionSet |= TChatHistoryResp.chatHistoryList_flag;
		}
	}

	@Override
	public int getMsgId() {
		return 1324;
	}

	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		// The 8 covers optionSet and respCode, and the 4 below is listLength.
		int size = 8;
		size += CodecUtil.computStringEncodeSize(chatId);
		size += 4;
		
		if (CodecUtil.checkOption(optionSet, chatHistoryList_flag)) {
			if (null != chatHistoryList
					&& listLength > 0) {
				for (int i = 0; i < listLength; i++) {
					// Each record reports its own size because its strings vary in length.
					size += chatHistoryList[i].size();
				}
			}
		}

		// nextAt is counted only when nextAt_flag is set in optionSet. No method in this class
		// sets that bit.
		if (CodecUtil.checkOption(optionSet, nextAt_flag)) size += 4;
		
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeInt(optionSet, buffer, start);
		start += CodecUtil.encodeInt(respCode, buffer, start);
		start += CodecUtil.encodeString(chatId, buffer, start);
		// The count is written before the records so that decode knows how many to read.
		start += CodecUtil.encodeInt(listLength, buffer, start);
		
		if (CodecUtil.checkOption(optionSet, chatHistoryList_flag)) {
			if (null != chatHistoryList
					&& listLength > 0) {
				for (int i = 0; i < listLength; i++) {
					start += chatHistoryList[i].encode(buffer, start);
				}
			}
		}
		
		if (CodecUtil.checkOption(optionSet, nextAt_flag)) start += CodecUtil.encodeInt(nextAt, buffer, start);
		
		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		optionSet = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		respCode = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		listLength = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
	
		// The array is built only when the bit is set and listLength is positive. For example,
		// with the bit set and listLength 2, two TChatHistoryInfo records are read back to back.
		if (CodecUtil.checkOption(optionSet, chatHistoryList_flag)
				&& listLength > 0) {
			chatHistoryList = new TChatHistoryInfo[listLength];
			for (int i = 0; i < listLength; i++) {
				chatHistoryList[i] = new TChatHistoryInfo();
				// Each record's decode returns its length, which places start at the next record.
				start += chatHistoryList[i].decode(buffer, start);
			}
		}

		// nextAt is read only after the list, matching the order in encode.
		if (CodecUtil.checkOption(optionSet, nextAt_flag)) {
			nextAt = CodecUtil.decodeNextInt(buffer, start);
			start += CodecUtil.currentDecodeSize;
		}
		return start - start_;
	}

}
