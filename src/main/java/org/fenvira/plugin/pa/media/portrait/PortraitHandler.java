/*
 * Handles portrait uploads. handleMedia decodes the body (Base64 only when Content-Charset says
 * "Base64") and builds a file name from a timestamp, a counter and the userID. It hands the bytes
 * to SavePortraitThread on a ten-thread pool and returns the file's future URL. handle then swaps
 * the request body for a small JSON object of userId and userPicUrl. On failure it returns null
 * instead of the request. The response body it leaves behind holds the status code from
 * getRspBody.
 */
package org.fenvira.plugin.pa.media.portrait;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.media.MediaHandler;
import org.fenvira.plugin.pa.media.config.MediaConfig;

public class PortraitHandler extends MediaHandler {
	
	/**
	 * Saves run on this shared pool of ten threads, so handleMedia returns before the image is on
	 * disk.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(10);
	/**
	 * Added to the timestamp so that uploads within the same second get different names. It counts
	 * 1..10000 and then wraps to 0.
	 */
	int fileNameIndex = 0;
	
	private byte[] getBodysAndDecode(HttpRequestMessage httpRequestMessage) {
		String charset = httpRequestMessage.getHeader("Content-Charset");
		if (charset != null) {
			if (charset.equals("Base64")) {
				return Base64.decodeBase64(httpRequestMessage.getBodys());
			}
		}
		
		return httpRequestMessage.getBodys();
	}
	
	@Override
	public HttpRequestMessage handle(HttpRequestMessage httpRequestMessage, HttpResponseMessage httpResponseMessage) {
		// Starts from the 500 body; each later path replaces it with 200, 403, or handleMedia's
		// 400/500.
		httpResponseMessage.setBodys(getRspBody(500).getBytes());
		String fileUrl = handleMedia(httpRequestMessage, httpResponseMessage);
		if (fileUrl == null) {
			NodeLogger.instance().error("handle portrait image error: handleMedia() return null.");
			httpRequestMessage = null;
		} else {
			// auth cannot be null here, because handleMedia returns null when the header is
			// missing. It is parsed the same way: "a=b,userID=u1" gives {a→b, userID→u1}, and
			// pieces without exactly one "=" are dropped.
			String auth = httpRequestMessage.getHeader("Authorization");
			String[] authParams = auth.split(",");
			Map<String,String> paramsMap = new HashMap<String,String>();
			for (String string:authParams) {
				String[] data = string.split("=");
				if (data.length == 2)
					paramsMap.put(data[0], data[1]);
			}
			
			String userID;
			userID = paramsMap.get("userID");
			if (userID != null && userID.length() > 0) {
				StringBuffer stringBuffer = new StringBuffer();
				
				stringBuffer.append("{");
				// Values are escaped so that a quote in them cannot end the JSON string early: a"b
				// is written as a\"b.
				stringBuffer.append("\"userId\":\"" + escapeJson(userID) + "\",");
				stringBuffer.append("\"userPicUrl\":\"" + escapeJson(fileUrl) + "\"");
				stringBuffer.append("}");
				
				httpRequestMessage.setBodys(stringBuffer.toString().getBytes());
				NodeLogger.instance().debug("The request url is: " + 
						httpRequestMessage + 
						". The http body converted is: " + 
						stringBuffer.toString());
				
				httpResponseMessage.setBodys(getRspBody(200).getBytes());
			} else {
				NodeLogger.instance().error("upload portrait failed: userID is null!");
				httpResponseMessage.setBodys(getRspBody(403).getBytes());
				httpRequestMessage = null;
			}	
		}
		
		return httpRequestMessage;
	}
	
	public String handleMedia(HttpRequestMessage httpRequestMessage, HttpResponseMessage httpResponseMessage) {
		
		String fileUrl;
		
		byte[] content = getBodysAndDecode(httpRequestMessage);
		String userID;
		
		String auth = httpRequestMessage.getHeader("Authorization");
		if (auth == null) {
			NodeLogger.instance().error("upload portrait, Authorization is null!");
			httpResponseMessage.setBodys(getRspBody(400).getBytes());
			return null;
		}
		String[] authParams = auth.split(",");
		Map<String,String> paramsMap = new HashMap<String,String>();
		for (String string:authParams) {
			String[] data = string.split("=");
			if (data.length == 2)
				paramsMap.put(data[0], data[1]);
		}
		
		userID = paramsMap.get("userID");
		// Slashes are rejected so the userID, which becomes part of the file name, cannot point
		// into another directory.
		if (userID != null && userID.length() > 0 && userID.indexOf('/') < 0 && userID.indexOf('\\') < 0) {
			NodeLogger.instance().info("PortairtHander.handleMedia(): UserID=" + userID);
		} else {
			NodeLogger.instance().error("upload portrait, userID is null!");
			httpResponseMessage.setBodys(getRspBody(400).getBytes());
			return null;
		}
		
		// Example name: with timestamp T, counter 7 and user u1, the file is T7_u1.jpg.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
		String s = dateFormat.format(new Date());
		fileNameIndex++;
		if (fileNameIndex > 10000)
			fileNameIndex = 0;
		String fileName = s+fileNameIndex+"_"+userID+".jpg";
		MediaObject portraitObject = new MediaObject();
		portraitObject.content = content;
		portraitObject.fileName = fileName;
		portraitObject.filePath = MediaConfig.getMediaConfig().portraitDir;
		
		NodeLogger.instance().debug("Begin to call SavePortraitThread to save portrait to file...");
		try {
			// If the pool refuses the task, the exception is caught and the upload fails with 500.
			executor.execute(new SavePortraitThread(portraitObject));
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("run save portrait thread error!!");
			httpResponseMessage.setBodys(getRspBody(500).getBytes());
			return null;
		}
		
		// The URL is built from urlRoot, not from portraitDir, so the server must serve
		// portraitDir at urlRoot + "/user/".
		fileUrl = MediaConfig.getMediaConfig().urlRoot + "/user/" + fileName;
		
		return fileUrl;
	}

	private static String escapeJson(String value) {
		// Backslashes are doubled first; otherwise the backslashes added before quotes would be
		// doubled too.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public boolean isPortraitMedia(HttpRequestMessage httpRequestMessage) {
		if (httpRequestMessage.getRequestPath().equals("/account/portraitupdate") == true)
			return true;
		else
			return false;
	}

}
