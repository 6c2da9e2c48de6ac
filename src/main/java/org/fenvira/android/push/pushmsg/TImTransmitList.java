/*
 * Holds a counted array of TImTransmitReq for the binary codec: a 4-byte count, then each
 * element's own encoding in order. size(), encode() and decode() walk this same layout and have to
 * change together.
 */
package org.fenvira.android.push.pushmsg;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImTransmitList extends TMsgBody
{
	public  TImTransmitReq[]      imTransmitList;
	public  int                   listLength;
	
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_IM_TRANSMIT_LIST;
	}

	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	
	public int size() 
	{
		// Four bytes for the count; e.g. two elements of 30 and 40 bytes give 74.
		int    size     = 4;
		
		// listLength, not the array's length, bounds the loop, so it must not exceed
		// imTransmitList.length.
		if(imTransmitList != null && listLength > 0) {
			for(int i=0; i<listLength; i++) {
				size += imTransmitList[i].size();
			}
		}
		
		return size;
	}

	public int encode(byte[] bufPkg, int offset)
	{
		int   encodeLength   = 0;
		encodeLength  += CodecUtil.encodeInt(listLength, bufPkg,   offset+encodeLength);
		
		if(imTransmitList != null && listLength > 0) {
			for(int i=0; i<listLength; i++) {
				encodeLength  += imTransmitList[i].encode(bufPkg, offset+encodeLength);
			}
		}
		
		return encodeLength;
	}

	public int decode(byte[] bufBody, int offset)
	{
		int   decodeLength  = 0;
		
		listLength          = CodecUtil.decodeNextInt(bufBody,   offset+decodeLength);
		decodeLength        += CodecUtil.currentDecodeSize;
		
		// A count larger than the bytes left after it is treated as corrupt: the list is reset to
		// empty and only the count's bytes are reported as consumed.
		if(listLength > bufBody.length - (offset+decodeLength)) {
			listLength      = 0;
			imTransmitList  = null;
			return decodeLength;
		}
		
		if(listLength > 0) {
			imTransmitList    = new TImTransmitReq[listLength];
			
			for(int i=0; i<listLength; i++) {
				imTransmitList[i] = new TImTransmitReq();
				decodeLength   += imTransmitList[i].decode(bufBody, offset+decodeLength);
			}
		}
		
		return decodeLength; 
	}
}
