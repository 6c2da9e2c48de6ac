/*
 * Response body with message id 1662 whose whole payload is one int result code, so size is always
 * 4 and encode and decode each move exactly that int.
 */
package com.fennelix.fans1.nodemsg.system;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TSystemFeedbackResp extends TMsgBody{

	public int respCode;

	public TSystemFeedbackResp() {
	}

	@Override
	public int getMsgId() {
		return 1662;
	}

	@Override
	public String getMsgName() {
		// The class name is fixed here, so a subclass would still report TSystemFeedbackResp.
		return TSystemFeedbackResp.class.getSimpleName();
	}

	@Override
	public int size() {
		int len = 0;
		len += 4;
		return len;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(this.respCode, dest, i);
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		this.respCode = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		return i - beginAt;
	}

}
