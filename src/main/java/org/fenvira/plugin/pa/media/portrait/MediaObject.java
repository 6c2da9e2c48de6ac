/*
 * Mutable holder with public fields for a path, a name and byte content.
 */
package org.fenvira.plugin.pa.media.portrait;

public class MediaObject {
	public String filePath;
	public String fileName;
	public byte[] content;
}
