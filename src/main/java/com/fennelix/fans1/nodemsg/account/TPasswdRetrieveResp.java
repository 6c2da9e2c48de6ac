/*
 * Response to the password-retrieval request carrying only a response code. size, encode and
 * decode each cover a single int, so size always reports BYTE_SIZEOF_INT.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPasswdRetrieveResp extends TMsgBody {
	
	/**
	 * 应答码
	 */
	public int respCode;
	
	@Override
	public int getMsgId() {
		return 0x3AFD;
	}

	@Override
	public String getMsgName() {
		return TPasswdRetrieveResp.class.getSimpleName();
	}

	@Override
	public int size() {
    	int size = CodecUtil.BYTE_SIZEOF_INT;

		return size;
	}

	@Override
	public int encode(final byte[] buf, final int offset) {
		int idx = offset;
		idx = idx + CodecUtil.encodeInt(respCode, buf, idx);
		return idx - offset;
	}

	@Override
	public int decode(final byte[] buf, final int offset) {
		int idx = offset;
		respCode = CodecUtil.decodeNextInt(buf, idx);
		// The offset advances by currentDecodeSize, the value left by decodeNextInt.
		idx += CodecUtil.currentDecodeSize;
      
		return idx - offset;
	}


}
