/*
 * Rewrites IM submit requests that carry image or audio data. The decoded bytes go to disk through
 * MediaQueueManager's shared queue, and the body's content becomes the URL the file will have.
 * Each constructed handler starts one MediaOutputThread on a single-thread executor. shutdown
 * stops the executor from taking new tasks but lets that one keep running. Text messages pass
 * through untouched.
 */
package org.fenvira.plugin.pa.media.im;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.media.MediaHandler;
import org.fenvira.plugin.pa.media.MediaObject;
import org.fenvira.plugin.pa.media.MediaOutputThread;
import org.fenvira.plugin.pa.media.MediaQueueManager;
import org.fenvira.plugin.pa.media.Tools;
import org.fenvira.plugin.pa.media.config.MediaConfig;

public class ImMediaHandler extends MediaHandler {
	
	public ImMediaHandler() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new MediaOutputThread());
		executor.shutdown();
	}

	public boolean isImMedia(HttpRequestMessage httpRequestMessage) {
		// Only an exact match of the request path counts; query strings or trailing slashes do not
		// match.
		if (httpRequestMessage.getRequestPath().equals("/im/submit") == true)
			return true;
		else
			return false;
	}

	@Override
	public HttpRequestMessage handle(
			HttpRequestMessage httpRequestMessage,
			HttpResponseMessage httpResponseMessage) {
		
		String fileName = Tools.getFielName();
		
		byte[] bodys = httpRequestMessage.getBodys();
		// The body is read as UTF-8 JSON and written back the same way below.
		JSONObject jsonObject = JSONObject.parseObject(new String(bodys, java.nio.charset.StandardCharsets.UTF_8));
		byte contentType = jsonObject.getByteValue("contentType");
		
		// 1 = image, 2 = audio; anything else is a text message
		if (contentType == 1
				|| contentType == 2) {
			// fastjson converts the content field to bytes.
			byte[] data = jsonObject.getBytes("content");
			
			String imMediaDir = MediaConfig.getMediaConfig().imMediaDir;
			String urlRoot = MediaConfig.getMediaConfig().urlRoot;
			// Only images get an extension (".jpg"); audio files keep the bare generated name. For
			// a root R, images go under R/im/image and audio under R/im/audio.
			if (contentType == 1) {
				imMediaDir += "/image";
				urlRoot += "/im/image";
				fileName += ".jpg";
			} else {
				imMediaDir += "/audio";
				urlRoot += "/im/audio";
			}
			
			MediaObject mediaObject = new MediaObject();
			mediaObject.fileName = fileName;
			mediaObject.filePath = imMediaDir;
			// The 1 and 2 codes match MediaObject.FILE_TYPE_IMAGE and FILE_TYPE_VOICE.
			mediaObject.fileType = contentType;
			mediaObject.content = data;
			
			// The file is written later by whatever drains the queue, so the URL below may be
			// returned before the file exists.
			MediaQueueManager.getMediaQueueManager().push(mediaObject);
			
			String fileUrl = urlRoot + "/" + fileName;
			// Keep every field of the body and replace only the content by the file's URL.
			jsonObject.put("content", fileUrl);
			httpRequestMessage.setBodys(jsonObject.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} else {
			System.out.println("文本消息，直接返回");
		}
		
		return httpRequestMessage;
	}

}
