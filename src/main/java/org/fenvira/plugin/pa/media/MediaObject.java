/*
 * Mutable holder for one media file's directory, name, type code and bytes.
 */
package org.fenvira.plugin.pa.media;

public class MediaObject {
	public final static int FILE_TYPE_IMAGE = 1;
	public final static int FILE_TYPE_VOICE = 2;
	
	public String filePath;
	public String fileName;
	public int fileType;
	public byte[] content;
}
