/*
 * Writes a portrait to disk and, when PortraitThum.thumbnail returns one, its thumbnail as well.
 * The thumbnail comes first, each in its own try, so a thumbnail error is logged and the full
 * image is still saved. write creates any missing directory and accepts only a plain file name.
 */
package org.fenvira.plugin.pa.media.portrait;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.fenvira.core.util.NodeLogger;

public class SavePortraitThread implements Runnable {
	
	MediaObject portraitObject;
	
	public SavePortraitThread(MediaObject portraitObject) {
		this.portraitObject = portraitObject;
	}

	@Override
	public void run() {
		if (portraitObject != null) {
			
			PortraitThum portraitThum = new PortraitThum();
			try {
				MediaObject thumObject = portraitThum.thumbnail(portraitObject);
				if (thumObject != null)
					write(thumObject);
			} catch (IOException e) {
				e.printStackTrace();
				System.err.println("生成缩略图时错误！");
				NodeLogger.instance().error("生成缩略图时错误！");
			}
			
			try {
				write(portraitObject);
			} catch (IOException e) {
				e.printStackTrace();
				System.err.println("保存头像图片时错误！");
				NodeLogger.instance().error("保存头像图片时错误！");
			}
		}
	}
	
	private void write(MediaObject portraitObject) throws IOException {
		File fileDir = new File(portraitObject.filePath);
		// A failed mkdirs is only logged; the FileOutputStream below then fails with an
		// IOException.
		if (!fileDir.isDirectory()) {
			boolean mkdirStatus = fileDir.mkdirs();
			if (mkdirStatus == false) {
				System.err.println("ERROR! 创建文件存储目录失败！");
				NodeLogger.instance().error("ERROR! 创建文件存储目录失败！");
			}
		}
		
		String fileName = portraitObject.fileName;
		// Rejects names with any path part (for "a/b.jpg", getName gives "b.jpg", which differs)
		// and also "." and "..".
		if (fileName == null || fileName.length() == 0 || !fileName.equals(new File(fileName).getName())
				|| fileName.equals("..") || fileName.equals(".")) {
			NodeLogger.instance().error("ERROR! invalid portrait file name: " + fileName);
			throw new IOException("invalid portrait file name: " + fileName);
		}
		
		File file = new File(fileDir, fileName);
		// An existing file with the same name is overwritten.
		BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
		try {
			outputStream.write(portraitObject.content);
			outputStream.flush();
		} finally {
			outputStream.close();
		}
		NodeLogger.instance().info("SavePortaitThread.write(): save portrait file succeed. fileName=" + portraitObject.fileName);
	}
}
