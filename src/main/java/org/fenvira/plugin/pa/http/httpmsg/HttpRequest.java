package org.fenvira.plugin.pa.http.httpmsg;

import java.util.List;
import java.util.Map;

/**
 * Http请求接口。<br>
 */
public interface HttpRequest extends HttpMessage {

	/**
	 * 获取Http请求报文的相对url路径。<br>
	 * 譬如请求报文"POST /penguin/LoginS HTTP/1.1..."，则得到"/penguin/LoginS"
	 */
	public String getRequestPath();

	/**
	 * 获取Http请求报文头的查询字符串。<br>
	 */
	public String getQueryString();

	/**
	 * 获取Http请求的附加参数(query string parameters)。<br>
	 * 附加参数既可以是url中的查询字符串，也可以是消息体中的字符串。<br>
	 * 譬如url路径为"/penguin/LoginS?msgName=engine,msgId=20"，则得到，msgName=engine, msgId=20<br>
	 * 譬如消息体形式为"from=beijing&to=shanghai"，则得到，from=beijing, to=shanghai<br>
	 */
	public Map<String, List<String>> getParameters();

	/**
	 * 获取指定的Http请求的附加参数(query string parameters)。<br>
	 * 附加参数既可以是url中的查询字符串，也可以是消息体中的字符串。
	 * 譬如url路径为"/penguin/LoginS?msgName=engine,msgId=20"，则得到，parameter.get("msgName")得到"engine"
	 */
	public String getParameter(String key);

	/**
	 * 判断是否包含某个参数的请求。<br>
	 * 附加参数既可以是url中的查询字符串，也可以是消息体中的字符串。
	 * HTTP请求报文中不一定有这个参数。
	 */
	public boolean containsParameter(String key);

	/**
	 * Http请求的方法命令。
	 */
	public HttpMethod getMethod();

}
