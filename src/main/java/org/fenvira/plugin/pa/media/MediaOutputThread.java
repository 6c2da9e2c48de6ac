/*
 * Drains the shared media queue on its own thread, writing each object it takes as one file under
 * that object's directory. Only the wait for the next object reacts to an interrupt, which ends
 * the loop. A failed write is logged and the loop goes on, so one bad entry does not stop later
 * ones.
 */
package org.fenvira.plugin.pa.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.fenvira.core.util.NodeLogger;

/**
 * Writes each queued media object to filePath/fileName until interrupted.
 */
public class MediaOutputThread implements Runnable {

    @Override
    public void run() {
        for (;;) {
            MediaObject mediaObject;
            try {
                mediaObject = MediaQueueManager.getMediaQueueManager().take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                write(mediaObject);
            } catch (IOException e) {
                NodeLogger.instance().error("MediaOutputThread: write media file failed: " + e.getMessage());
            }
        }
    }

    /**
     * The file name must be a plain name, so nothing is written outside filePath.
     */
    private void write(MediaObject mediaObject) throws IOException {
        String fileName = mediaObject.fileName;
        // getName strips any directory part, so "a/b.jpg" fails the equality while "b.jpg" passes;
        // "." and ".." survive getName unchanged and are rejected separately.
        if (fileName == null || fileName.length() == 0 || !fileName.equals(new File(fileName).getName())
                || fileName.equals("..") || fileName.equals(".")) {
            throw new IOException("invalid media file name: " + fileName);
        }
        File dir = new File(mediaObject.filePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create media dir: " + mediaObject.filePath);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            // A null content still creates the file, empty.
            if (mediaObject.content != null) {
                out.write(mediaObject.content);
            }
        } finally {
            out.close();
        }
        NodeLogger.instance().info("MediaOutputThread: saved media file " + fileName);
    }
}
