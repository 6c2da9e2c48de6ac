/*
 * Response carrying a result code and an optional array of group entries. On the wire it is three
 * 4-byte ints (optionSet, respCode, listLength), followed by listLength encoded entries only when
 * the groupList_flag bit of optionSet is set. size, encode and decode walk that same layout, so a
 * change to one must be matched in the other two.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImGroupOwnedResp extends TMsgBody{
	

	public int respCode;
	
	public int listLength;
	
	public static final int groupList_flag = 1;
	private TGroupOwnedInfo groupList[];
	public TGroupOwnedInfo[] getGroupList() {
		return groupList;
	}

	/**
	 * Only a non-null, non-empty array is stored and flags the list as present. listLength is not
	 * set here; it must be set separately and be no larger than the array before size or encode
	 * run.
	 */
	public void setgroupList(TGroupOwnedInfo[] agroupList) {
		if ((agroupList != null) && (agroupList.length > 0)) {
			this.groupList = agroupList;
			this.optionSet |= groupList_flag;
		}
	}
	
	

	@Override
	public int getMsgId() {
		
		return 1346;
	}

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}
	@Override
	public int size() {
		// The fixed part is 12 bytes. For example, with the flag set, listLength 2 and entries of
		// 10 and 14 bytes, the result is 36; with the flag clear it is 12.
		int retSize = 3 * 4;
		if (CodecUtil.checkOption(this.optionSet, groupList_flag)) {
			if ((groupList != null) && (listLength > 0)) {

				for (int index0 = 0; index0 < listLength; index0++) {

					retSize += groupList[index0].size();
				}

			}
		}
		return retSize;
	}

	@Override
	public int encode(byte buf[], int pos) {
		int oldPos = pos;
		pos += CodecUtil.encodeInt(this.optionSet, buf, pos);
		pos += CodecUtil.encodeInt(this.respCode, buf, pos);
		pos += CodecUtil.encodeInt(this.listLength, buf, pos);
		if (CodecUtil.checkOption(this.optionSet, groupList_flag)) {

			if ((groupList != null) && (listLength > 0)) {

				for (int index = 0; index < listLength; index++) {

					pos += groupList[index].encode(buf, pos);
				}

			}
		}
		return (pos - oldPos);

	}

	@Override
	public int decode(byte buf[], int pos) {
		int oldPos = pos;
		this.optionSet = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.respCode = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.listLength = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		if (CodecUtil.checkOption(this.optionSet, groupList_flag)) {

			// If the flag is clear or listLength is zero, groupList keeps whatever it held before
			// decoding.
			if (listLength > 0) {

				groupList = new TGroupOwnedInfo[listLength];
				for (int index0 = 0; index0 < listLength; index0++) {
					groupList[index0] = new TGroupOwnedInfo();
					pos += groupList[index0].decode(buf, pos);
				}

			}
		}
		return (pos - oldPos);

	}
}
