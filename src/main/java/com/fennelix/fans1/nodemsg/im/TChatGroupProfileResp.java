/*
 * Carries the reply to message 1341: an int result code followed by a nested group-profile record.
 * The int always comes first. The nested object sizes, encodes and decodes itself and returns its
 * own byte count, which advances the offset.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 获取群组档案信息
 */
public class TChatGroupProfileResp extends TMsgBody {
	// 应答码。0成功  其他失败
	public int respCode;
	// 群组信息
	public TGroupProfileInfo groupInfo;

	@Override
	public int getMsgId() {
		return 1342;
	}

	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 4;
		// A default-constructed profile is created when none is set, so calling size() can change
		// the object. It also means a null groupInfo is encoded as a default profile.
		if (groupInfo == null) groupInfo = new TGroupProfileInfo(); 
		size += groupInfo.size();
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeInt(respCode, buffer, start);
		if (groupInfo == null) groupInfo = new TGroupProfileInfo();
		start += groupInfo.encode(buffer, start);
		
		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		respCode = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		// An existing groupInfo is reused and its fields are overwritten in place.
		if (groupInfo == null) groupInfo = new TGroupProfileInfo();
		start += groupInfo.decode(buffer, start);
		
		return start - start_;
	}

	/**
	 * This override prints nothing.
	 */
	@Override
	public void print() {
	}
}
