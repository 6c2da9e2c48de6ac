package org.fenvira.plugin.pa.media;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of media files waiting to be written by MediaOutputThread.
 */
public class MediaQueueManager {

    private static final MediaQueueManager instance = new MediaQueueManager();

    private final BlockingQueue<MediaObject> queue = new LinkedBlockingQueue<MediaObject>();

    private MediaQueueManager() {
    }

    public static MediaQueueManager getMediaQueueManager() {
        return instance;
    }

    /**
     * Unbounded; null is ignored.
     */
    public void push(MediaObject mediaObject) {
        if (mediaObject != null) {
            queue.offer(mediaObject);
        }
    }

    /**
     * Blocks until a media object is queued.
     */
    public MediaObject take() throws InterruptedException {
        return queue.take();
    }
}
