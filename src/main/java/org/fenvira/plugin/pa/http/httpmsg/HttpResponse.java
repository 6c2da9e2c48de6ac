package org.fenvira.plugin.pa.http.httpmsg;

/**
 * Http回应接口。<br>
 */
public interface HttpResponse extends HttpMessage {

	/**
	 * 取得相应的消息响应码
	 * @return report the status
	 */
	public HttpStatus getStatus();

	/**
	 * 获得 HTTP 消息实体的字节
	 * @return report the bodys
	 */
	public byte[] getBodys();

}
