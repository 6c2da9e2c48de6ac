/*
 * Sends image bytes to a URL in an HTTP POST and returns the "respCode" field of the JSON reply.
 * The public overloads all end in the private uploadPortrait, which calls sendPicture and then
 * parses the text it returns. The uploadPortraitBase64 path encodes the bytes first and sets
 * Content-Charset to "Base64"; PortraitHandler checks that header to decode the body. The user is
 * named in the Authorization header as "userID=...", which is the key PortraitHandler looks for. A
 * failed send, an unreadable reply or any exception yields "400".
 */
package org.fenvira.plugin.pa.httpclientsyn.media.portrait;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;

public class UploadPortraitClient {
	public final static String IMAGE_JPG = "image/jpeg";
	public final static String IMAGE_PNG = "image/png";
	
	public String uploadPortrait(String urlString, String userID, byte[] bytes) {
		return uploadPortrait(urlString, userID, bytes, IMAGE_JPG);
	}
	
	public String uploadPortraitBase64(String urlString, String userID, byte[] bytes, String imageType) {
		// Chunked encoding puts line breaks into the output, so the body sent is longer than a
		// plain Base64 string.
		byte[] buff = Base64.encodeBase64(bytes, true);
		return uploadPortrait(urlString, userID, buff, imageType, true);
	}
	
	public String uploadPortrait(String urlString, String userID, byte[] bytes, String imageType) {
		return uploadPortrait(urlString, userID, bytes, imageType, false);
	}
	
	private String uploadPortrait(String urlString, String userID, byte[] bytes, String imageType, boolean isBase64) {
		// This is returned unchanged when sendPicture gives null or when parsing throws.
		String respCode = "400";
		try {
			String respContent = sendPicture(urlString, userID, bytes, imageType, isBase64);
			if (respContent == null)
				return respCode;
			JSONObject rspJson = JSON.parseObject(respContent);
			// The result is whatever the reply holds under "respCode", as a string.
			respCode = rspJson.getString("respCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return respCode;
	}
	
	private String sendPicture(String urlString, String userID, byte[] bytes, String imageType, boolean isBase64) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.addRequestProperty("Content-Type", imageType);
			// PortraitHandler splits this value on "," and then "=". Here that gives "XFishingAUTH
			// realm"→"XFishing" and "userID"→the given ID.
			connection.addRequestProperty("Authorization", "XFishingAUTH realm=XFishing,userID="+userID);
			// This is the length of the bytes actually written, so for Base64 uploads it is the
			// encoded length.
			connection.addRequestProperty("Content-Length", String.valueOf(bytes.length));
			if (isBase64)
				connection.addRequestProperty("Content-Charset", "Base64");
			else
				connection.addRequestProperty("Content-Charset", "default");
			connection.setRequestMethod("POST");
			// Without doOutput the connection gives no output stream for the POST body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
		
			OutputStream outputStream = connection.getOutputStream();
			OutputStream out = new DataOutputStream(new BufferedOutputStream(outputStream));
			out.write(bytes);
			out.flush();
			// The body must be fully written and closed before getInputStream, which reads the
			// server's reply.
			out.close();
			
			String sTotalString = "";
			String sCurrentLine;
			// HttpURLConnection throws IOException here for an error status, so such replies end
			// in the null return below.
			InputStream l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			while ((sCurrentLine = l_reader.readLine()) != null) {
				// Lines are joined again with CRLF. The trailing break does not matter to the JSON
				// parse.
				sTotalString += sCurrentLine + "\r\n";
	        }
			l_urlStream.close();
			l_reader.close();
			System.out.println(sTotalString);
			connection.disconnect();
			
			return sTotalString;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		
		// Reached only after an exception; the caller turns null into "400".
		return null;
	}
}
