/*
 * Request 1411 carrying an orgId and a picture URL. The wire form is a 4-byte int followed by the
 * string in CodecUtil's string encoding, and size takes the string's width from
 * computStringEncodeSize. decode reads the two fields back in the same order and returns the bytes
 * consumed.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

// 圈子图片上传请求 Id = 1411
public class TOrgPicUploadReq extends TMsgBody implements IReqMessage {
	public int orgId;
	public String orgPicUrl;
	
	@Override
	public int getMsgId() {
		return 1411;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public int size() {
		int size = 4;
		size = size + CodecUtil.computStringEncodeSize(this.orgPicUrl);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		// 定长编码
		index += CodecUtil.encodeInt(this.orgId, 	bytes, index);
		
		// 可变长编码
		index += CodecUtil.encodeString(this.orgPicUrl, bytes, index);
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 定长解码
		this.orgId = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		// 可变长解码
		this.orgPicUrl = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		return pos -orign;
	}
	
	/**
	 * orgPicUrl is left out of the text form.
	 */
	@Override
	public String toString() {
		return "TOrgPicUploadReq [orgId=" + orgId + "]";
	}

	/**
	 * The result depends only on orgId; orgPicUrl is not checked.
	 */
	@Override
	public boolean checkVar() {
		// 这里,将orgId转为字符串后做非空检查
		return StringUtils.isNotNullAndNotBlank("" + this.orgId);
	}
}
