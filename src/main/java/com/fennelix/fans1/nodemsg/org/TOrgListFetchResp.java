/*
 * Carries a page of organization summaries as message 1402. The layout is option bits, respCode
 * and listLength, then the TOrgSimpleInfo entries only when orgList_flag is set, then nextAt only
 * when nextAt_flag is set. The option bits go first so decode knows which optional parts follow
 * before it reads them. size must count exactly what encode writes, because the buffer is sized
 * from it.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TOrgListFetchResp extends TMsgBody {
	public int respCode;
	public int listLength;
	public TOrgSimpleInfo[] orgList;
	public int nextAt;
	
	public static final int orgList_flag	= 0x0001;
	public static final int nextAt_flag		= 0x0002;
	public static final int MaxOrgNum		= 100;
	
	@Override
	public int getMsgId() {
		return 1402;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		// Three 4-byte ints: optionSet, respCode and listLength, which encode writes whether or
		// not the list is present.
		int size = 4+4+4;
		
		// 可变长部分
		if(CodecUtil.checkOption(this.optionSet, TOrgListFetchResp.orgList_flag)) {
			if(this.orgList!=null && this.listLength>0) {
				// The loop runs to listLength, not orgList.length, so orgList must hold at least
				// listLength entries.
				for(int i = 0; i<this.listLength; i++) {
					size = size + this.orgList[i].size();
				}
			}
		}
		
		if(CodecUtil.checkOption(this.optionSet, TOrgListFetchResp.nextAt_flag)) {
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
		if(CodecUtil.checkOption(this.optionSet, TOrgListFetchResp.orgList_flag)) {
			if(this.orgList!=null && this.listLength>0) {
				NodeLogger.instance().info("orgList in encode... .... listLength:"+this.listLength);
			
				for(int i = 0; i<this.listLength; i++) {
					index += this.orgList[i].encode(bytes, index);
				}
			}
		}
			
		if(CodecUtil.checkOption(this.optionSet, TOrgListFetchResp.nextAt_flag)) {
			index += CodecUtil.encodeInt(this.nextAt, 	bytes, index);
		}

		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 定长解码
		this.optionSet = CodecUtil.decodeNextInt(bytes, pos);
		// decodeNextInt records the bytes it consumed in the shared CodecUtil.currentDecodeSize,
		// so the offset must be advanced right after each decode call, before the next call
		// overwrites that value.
		pos += CodecUtil.currentDecodeSize;
		
		this.respCode = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.listLength = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;

		// 可变长解码
		if(CodecUtil.checkOption(this.optionSet, TOrgListFetchResp.orgList_flag)) {
			if( this.listLength>0) {
				// A count larger than the bytes left is rejected before the array is allocated;
				// with a 40-byte buffer and pos 12, a listLength of 29 throws because 29 > 28.
				if(this.listLength > bytes.length - pos) {
					throw new IndexOutOfBoundsException("listLength:" + this.listLength);
				}
				this.orgList = new TOrgSimpleInfo[this.listLength];
				NodeLogger.instance().info("orgList in decode... .... listLength:"+this.listLength);
			
				for(int i = 0; i<this.listLength; i++) {
					this.orgList[i] = new TOrgSimpleInfo();
					pos += this.orgList[i].decode(bytes, pos);
				}
			}
		}
			
		if(CodecUtil.checkOption(this.optionSet, TOrgListFetchResp.nextAt_flag)) {
			this.nextAt = CodecUtil.decodeNextInt(bytes, pos);
			pos += CodecUtil.currentDecodeSize;
		}

		return pos -orign;
	}
}
