/*
 * Response 1418 returning a page of member summaries. It always holds option bits, respCode and
 * listLength, then listLength TUserSimpleInfo entries when userList_flag is set, then nextAt when
 * nextAt_flag is set. encode and decode walk this layout in the same order, and size adds up the
 * same parts so a caller can allocate the buffer before encoding. The option bits are read first
 * so decode knows which optional sections follow.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgMemberListResp extends TMsgBody {
	public int respCode;
	public int listLength;
	public TUserSimpleInfo[] userList;
	public int nextAt;
	public static final int MaxListNum	= 100;
	
	public static final int userList_flag	= 0x0001;
	public static final int nextAt_flag		= 0x0002;
	
	@Override
	public int getMsgId() {
		return 1418;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 4+4+4;
		
		// 可变长部分
		if(CodecUtil.checkOption(this.optionSet, TOrgMemberListResp.userList_flag)) {
			// With listLength 0 nothing follows the count, so an empty page with only nextAt
			// flagged totals 12 + 4 = 16 bytes.
			if(this.userList!=null && this.listLength>0) {
				for(int i = 0; i<this.listLength; i++) {
					size = size + this.userList[i].size();
				}
			}
		}
		
		if(CodecUtil.checkOption(this.optionSet, TOrgMemberListResp.nextAt_flag)) {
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
		if(CodecUtil.checkOption(this.optionSet, TOrgMemberListResp.userList_flag)) {
			if(this.userList!=null && this.listLength>0) {
				for(int i = 0; i<this.listLength; i++) {
					index += this.userList[i].encode(bytes, index);
				}
			}
		}
			
		if(CodecUtil.checkOption(this.optionSet, TOrgMemberListResp.nextAt_flag)) {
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
		if(CodecUtil.checkOption(this.optionSet, TOrgMemberListResp.userList_flag)) {
			// A zero or negative count skips the section and leaves userList as it was; a positive
			// count larger than the remaining bytes throws before allocation.
			if( this.listLength>0) {
				if(this.listLength > bytes.length - pos) {
					throw new IndexOutOfBoundsException("listLength:" + this.listLength);
				}
				this.userList = new TUserSimpleInfo[this.listLength];
			
				for(int i = 0; i<this.listLength; i++) {
					this.userList[i] = new TUserSimpleInfo();
					pos += this.userList[i].decode(bytes, pos);
				}
			}
		}
			
		// nextAt is read only when flagged; otherwise it keeps its prior value.
		if(CodecUtil.checkOption(this.optionSet, TOrgMemberListResp.nextAt_flag)) {
			this.nextAt = CodecUtil.decodeNextInt(bytes, pos);
			pos += CodecUtil.currentDecodeSize;
		}

		return pos -orign;
	}
}
