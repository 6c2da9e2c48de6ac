package org.fenvira.plugin.pa.http.httpmsg;

import java.util.Map;

import org.fenvira.core.msgbus.nodetransport.TCode;

/**
 * HttpRequest，HttpResponse的公共Http报文接口。<br>
 */
public interface HttpMessage {
	
	/**
	 * Common to requests and responses.
	 */
	public String getContentType();

	/**
	 * 根据key，取到header头的内容
	 * @param key　首部名称
	 * @return　首部值，如果为空，则返回null
	 */
	public String getHeader(String key);
	/**
	 * 判断当前请求，是否有这个首部的头
	 * @param key　头部名
	 * @return　是否包含这个头
	 */
	public boolean containsHeader(String key);
	/**
	 * 取得所有Header
	 * @return　Http头部的键值对
	 */
	public Map<String, String> getHeaders();

	/**
	 * 取得相应报文中的协议版本信息
	 * @return report the HttpVersion
	 */
	public HttpVersion getProtocolVersion();

	/**
	 * 构造pdu具体内容
	 * @param pdu　
	 * @return　true构造成功
	 */
	public boolean getPdu(TCode pdu);
	
	/**
	 * 是否保持长连接。<br>
	 * @return　true返回连接将被保持为长连接
	 */
	public boolean isKeepAlive();
	
}
