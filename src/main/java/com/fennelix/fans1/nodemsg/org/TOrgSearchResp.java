/*
 * Search reply 1404 with a page of TOrgSimpleInfo matches. The layout is option bits, respCode and
 * listLength, then the matches only when orgList_flag is set and nextAt only when nextAt_flag is
 * set. size, encode and decode each test the same two flags, so a change to one section must be
 * made in all three to keep the computed size equal to the bytes written.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

// 圈子搜索应答 Id = 1404
public class TOrgSearchResp extends TMsgBody {
	public int respCode;	 // 错误码
	public int listLength; 		// 长度
	public TOrgSimpleInfo[] orgList;// 搜索的结果列表
	public int nextAt;
	
	public static final int orgList_flag		= 0x0001;
	public static final int nextAt_flag = 0x0002;
	public static final int MaxListNum	= 100;
	
	@Override
	public int getMsgId() {
		return 1404;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		// The fixed part is optionSet, respCode and listLength; two 20-byte matches plus nextAt,
		// with both flags set, give 12 + 40 + 4 = 56.
		int size = 4 + 4+ 4;
		
		// 可变长部分
		if(CodecUtil.checkOption(this.optionSet, TOrgSearchResp.orgList_flag)) {
			
			if(this.orgList!=null && this.listLength>0) {
				for(int i = 0; i<this.listLength; i++) {
					size = size + this.orgList[i].size();
				}
			}
		}
		
		if(CodecUtil.checkOption(this.optionSet, TOrgSearchResp.nextAt_flag)) {
			size = size + 4;
		}
		
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		// 定长编码
		index += CodecUtil.encodeInt(this.optionSet, 	bytes, index);
		index += CodecUtil.encodeInt(this.respCode, 	bytes, index);
		index += CodecUtil.encodeInt(this.listLength, 	bytes, index);

		// 可变长编码
		if(CodecUtil.checkOption(this.optionSet, TOrgSearchResp.orgList_flag)) {
			if(this.orgList!=null && this.listLength>0) {
				for(int i = 0; i<this.listLength; i++) {
					index += this.orgList[i].encode(bytes, index);
				}
			}
		}
			
		if(CodecUtil.checkOption(this.optionSet, TOrgSearchResp.nextAt_flag)) {
			index += CodecUtil.encodeInt(this.nextAt, 	bytes, index);
		}

		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 定长解码
		this.optionSet = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.respCode = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.listLength = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;

		// 可变长解码
		if(CodecUtil.checkOption(this.optionSet, TOrgSearchResp.orgList_flag)) {
			if( this.listLength>0) {
				// A count larger than the bytes left throws before the array is allocated.
				if(this.listLength > bytes.length - pos) {
					throw new IndexOutOfBoundsException("listLength:" + this.listLength);
				}
				this.orgList = new TOrgSimpleInfo[this.listLength];
			
				for(int i = 0; i<this.listLength; i++) {
					this.orgList[i] = new TOrgSimpleInfo();
					pos += this.orgList[i].decode(bytes, pos);
				}
			}
		}
			
		// When nextAt_flag is clear, nextAt is not read and keeps whatever the object already
		// held.
		if(CodecUtil.checkOption(this.optionSet, TOrgSearchResp.nextAt_flag)) {
			this.nextAt = CodecUtil.decodeNextInt(bytes, pos);
			pos += CodecUtil.currentDecodeSize;
		}

		return pos -orign;
	}
}
