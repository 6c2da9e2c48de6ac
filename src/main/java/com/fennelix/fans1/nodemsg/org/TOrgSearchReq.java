/*
 * Search request 1403 with a keyword and a start offset. On the wire the keyword string comes
 * first, then beginAt as a 4-byte int. decode reads them in that order, and size adds 4 to the
 * keyword's encoded width.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

// 圈子搜索请求 Id = 1403
public class TOrgSearchReq extends TMsgBody  implements IReqMessage{
	public String keyWord;	// 搜索关键字
	public int beginAt;		// 开始偏移
	
	@Override
	public int getMsgId() {
		return 1403;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public int size() {
		// The 4 is beginAt, even though encode places it after the string.
		int size = 4;
		size = size + CodecUtil.computStringEncodeSize(this.keyWord);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		index += CodecUtil.encodeString(this.keyWord, 	bytes, index);
		index += CodecUtil.encodeInt(this.beginAt, 	bytes, index);
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		this.keyWord = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.beginAt = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		return pos -orign;
	}
	
	@Override
	public String toString() {
		return "TOrgSearchReq [keyWord=" + keyWord + ", beginAt=" + beginAt + "]";
	}

	/**
	 * beginAt is not examined, so a negative offset passes.
	 */
	@Override
	public boolean checkVar() {
		// 这里,string类型简单采用非空检查
		return StringUtils.isNotNullAndNotBlank(this.keyWord);
	}


}
