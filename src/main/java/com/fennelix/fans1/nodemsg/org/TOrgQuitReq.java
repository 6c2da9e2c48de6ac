/*
 * Request 1415 listing the organizations a user leaves: the userId string, a 4-byte listLength,
 * then listLength TOrgIdInfo entries back to back. Unlike the list replies it carries no option
 * bits; entries are present only when listLength > 0. size, encode and decode follow the same
 * order, and checkVar requires a non-blank userId.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

//圈子退出请求 Id = 1415
public class TOrgQuitReq extends TMsgBody implements IReqMessage {
	public String userId;
	public int listLength;
	public TOrgIdInfo[] orgList;
	
	@Override
	public int getMsgId() {
		return 1415;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public int size() {
		// The 4 is listLength, which is counted and written even when orgList is null.
		int size = 4;
		size = size + CodecUtil.computStringEncodeSize(this.userId);
		if( null != this.orgList && this.listLength > 0)
		{
			if( this.orgList.length > 0 )
			{
				// The loop goes to listLength, so orgList must have at least that many entries;
				// the orgList.length test only excludes an empty array.
				for( int i=0; i<this.listLength; i++)
				{
					size += this.orgList[i].size();
				}
			}
		}

		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		index += CodecUtil.encodeString(this.userId, 	bytes, index);
		index += CodecUtil.encodeInt(this.listLength, 	bytes, index);
		if( null != this.orgList && this.listLength > 0)
		{
			if( this.orgList.length > 0 )
			{
				for( int i=0; i<this.listLength; i++)
				{
					index += this.orgList[i].encode(bytes, index);
				}
			}
		}
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		this.userId = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.listLength = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		// A zero or negative count reads no entries and leaves orgList untouched.
		if( this.listLength > 0 )
		{
			// A count larger than the bytes remaining is rejected; 10 entries with 6 bytes left
			// throws before any array is made.
			if( this.listLength > bytes.length - pos )
			{
				throw new IndexOutOfBoundsException("listLength:" + this.listLength);
			}
			this.orgList = new TOrgIdInfo[this.listLength];
			for( int i=0; i<this.listLength; i++)
			{
				this.orgList[i] = new TOrgIdInfo();
				pos += this.orgList[i].decode(bytes, pos);
			}
		}
		
		return pos -orign;
	}
	
	@Override
	public String toString() {
		return "TOrgQuitReq [userId=" + userId + "]";
	}

	@Override
	public boolean checkVar() {
		// 这里,string类型简单采用非空检查
		return StringUtils.isNotNullAndNotBlank(this.userId);
	}
}
