/*
 * Wraps a counted list of TOrgIdInfo entries: a 4-byte count, then each entry coded by its own
 * encode or decode, whose returned byte lengths move the offset across the list. listLength rather
 * than the array length drives encode and size, so the caller has to keep the count and placeList
 * in step.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TPublishPlaceInfo implements TMsgPara {
	public int listLength;
	public TOrgIdInfo placeList[];

	public TPublishPlaceInfo() {

	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		listLength = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		// A count of zero or below leaves placeList as it was and consumes only the 4 count bytes.
		if (listLength > 0) {
			// A count larger than the bytes left, for example 12 entries with only 10 bytes
			// remaining, fails here before the array of that size is allocated.
			if (listLength > src.length - i) {
				throw new IllegalArgumentException("list length exceeds remaining data");
			}
			placeList = new TOrgIdInfo[listLength];
			for (int idx = 0; idx < listLength; idx++) {
				placeList[idx] = new TOrgIdInfo();
				i += placeList[idx].decode(src, i);
			}
		}
		return i - beginAt;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(listLength, dest, i);
		if (placeList != null && placeList.length > 0) {

			for (int idx = 0; idx < listLength; idx++) {

				i += placeList[idx].encode(dest, i);
			}
		}
		return i - beginAt;
	}

	@Override
	public String getMsgName() {

		return getClass().getSimpleName();
	}

	@Override
	public void print() {
	}

	@Override
	public int size() {
		int size = 0;
		size += 4;
		if (listLength > 0) {
			for (int idx = 0; idx < listLength; idx++) {
				size += placeList[idx].size();
			}
		}
		return size;
	}

}
