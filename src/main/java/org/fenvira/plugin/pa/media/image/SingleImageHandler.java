/*
 * Stores one uploaded image and answers with its URL, returning null in both outcomes so the
 * request never goes on to dispatch. The body is Base64-decoded first when Content-Charset is
 * exactly "Base64", then queued for MediaOutputThread. The reply is set before that thread writes
 * the file, so the URL can go out before the file exists.
 */
package org.fenvira.plugin.pa.media.image;

import org.apache.commons.codec.binary.Base64;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.media.MediaHandler;
import org.fenvira.plugin.pa.media.MediaObject;
import org.fenvira.plugin.pa.media.MediaQueueManager;
import org.fenvira.plugin.pa.media.Tools;
import org.fenvira.plugin.pa.media.config.MediaConfig;

/**
 * /system/pic/upload: the body is one image, stored with the im images. Replies
 * {"respCode":200,"picUrl":"..."}, or {"respCode":400} for an empty body.
 */
public class SingleImageHandler extends MediaHandler {

    @Override
    public HttpRequestMessage handle(HttpRequestMessage httpRequestMessage,
            HttpResponseMessage httpResponseMessage) {
        byte[] content = httpRequestMessage.getBodys();
        if ("Base64".equals(httpRequestMessage.getHeader("Content-Charset")) && content != null) {
            content = Base64.decodeBase64(content);
        }
        // The check comes after decoding, so a Base64 body that decodes to no bytes also gets 400.
        if (content == null || content.length == 0) {
            NodeLogger.instance().error("SingleImageHandler: empty image body.");
            httpResponseMessage.setBodys(getRspBody(400).getBytes());
            return null;
        }
        MediaObject mediaObject = new MediaObject();
        mediaObject.fileName = Tools.getFielName() + ".jpg";
        mediaObject.filePath = MediaConfig.getMediaConfig().imMediaDir + "/image";
        mediaObject.fileType = MediaObject.FILE_TYPE_IMAGE;
        mediaObject.content = content;
        MediaQueueManager.getMediaQueueManager().push(mediaObject);

        String picUrl = MediaConfig.getMediaConfig().urlRoot + "/im/image/" + mediaObject.fileName;
        httpResponseMessage.setBodys(("{\"respCode\":200,\"picUrl\":\"" + picUrl + "\"}").getBytes());
        return null;
    }
}
