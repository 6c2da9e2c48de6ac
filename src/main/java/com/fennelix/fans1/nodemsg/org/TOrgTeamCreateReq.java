/*
 * Request 1409 pairing a userId string with a TOrgTeamPublishInfo, whose own size, encode and
 * decode follow the string. In each of the three methods a null teamInfo is replaced with a fresh
 * default instance, so sizing or encoding a request without team data still yields a complete
 * body.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgTeamCreateReq extends TMsgBody implements IReqMessage  {

	public String userId; 	// 用户ID
	public TOrgTeamPublishInfo teamInfo;
	
	@Override
	public int getMsgId() {
		return 1409;
	}
	
	@Override
	public boolean checkVar() {
		// 这里,string类型简单采用非空检查
		return StringUtils.isNotNullAndNotBlank(this.userId);
	}

	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(this.userId);
		// Because the field is replaced here, size() changes the object, and a later encode writes
		// that same default instance.
		if(this.teamInfo == null) {
			this.teamInfo = new TOrgTeamPublishInfo();
		}
		size += this.teamInfo.size() ;
		return size;
	}
    
	@Override
	public int encode(byte[] bytes, int pos) {
		int orign = pos;
		pos += CodecUtil.encodeString(this.userId, 	bytes, pos);
		if(this.teamInfo == null) {
			this.teamInfo = new TOrgTeamPublishInfo();
		}
		pos += this.teamInfo.encode(bytes, pos);
		return pos - orign;
	}
	
	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;

		this.userId = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		// An existing teamInfo is reused and filled by decode rather than replaced.
		if(this.teamInfo == null) {
			this.teamInfo = new TOrgTeamPublishInfo();
		}
		pos += this.teamInfo.decode(bytes,pos);
		return pos -orign;
	}
}
