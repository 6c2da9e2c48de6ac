package org.fenvira.plugin.pa.http.config;

import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

/**
 * httprequest-map.conf中的一条映射，把url映射到业务消息。
 * 每行格式：method urlPath msgId componentId taskName taskLogAddr
 */
public class HttpRequestMap {
	//经createInstance生成的转换器实例
	public TranslatorComponent translator;
	
	// GET/POST/PUT/... 默认为POST
	public HttpMethod method = HttpMethod.POST;
	
	//msgId
	public int msgId;
	
	//taskLog地址
	public int taskLogAddr;
	
	//业务的任务名
	public String taskName;
	
	
	// 请求的url路径
	public String urlPath;
	

}
