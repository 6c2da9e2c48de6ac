/*
 * Reads etc/httprequest-map.conf into two lookup tables of HttpRequestMap entries, one keyed by
 * URL path and one by msgId. instance() builds the shared object on its first call, and the
 * constructor loads the file at once. The file-based loadConfig opens a reader and hands it to
 * loadConfig(BufferedReader). That method parses each line, creates the translator component named
 * by the line's component id, and fills the path map first. The msgId map is then built from the
 * path map's values. Errors are logged, not thrown, so a missing or bad file leaves the maps empty
 * or partly filled.
 */
package org.fenvira.plugin.pa.http.config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.fenvira.core.common.TNodeConfig;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

/**
 * fenvira 配置文件
 * 一个业务表里面有一个或多个业务访问入口，这里通过urlPath,把urlPath和msgId一一对应起来
 * 该配置文件确定从外界过来的请求，将如何转换成nodegap的业务消息
 */

public class HttpRequestMapConfig extends BaseConfig{
	
	
	//用urlPath作索引的消息map
	public Map<String, HttpRequestMap> requestMapsByPath = new HashMap<String, HttpRequestMap>();
	
	//用msgId作索引的消息map
	public Map<Integer, HttpRequestMap>	requestMapsByMsgId = new HashMap<Integer, HttpRequestMap>();
	
	private HttpRequestMapConfig(){
		loadConfig();
	}
	
	 private static HttpRequestMapConfig _instance  = null;
	 
	 public static HttpRequestMapConfig instance(){
		 if( _instance == null )
			 _instance = new HttpRequestMapConfig();
		 
		 return _instance;
	 }
	 
 	

	public void loadConfig() {
		BufferedReader br;
		try {
			String fileName = TNodeConfig.instance().getNodeEtcDir() + "httprequest-map.conf";
            br = new BufferedReader(new FileReader(fileName));
			 
			loadConfig(br);
        } catch (Exception e) {
            // Any failure to open the file, not only a missing file, is logged with this message
            // and leaves the maps unchanged.
            NodeLogger.instance().error("ERROR in HttRequestMapConfig.loadConfig(): httprequest-map.conf file not found.");            
        }
    }
	
	public void loadConfig(BufferedReader br) {
		try {
			
			
			String str = "";
			while((str=br.readLine())!= null){
                str = str.trim();
				if (str.equals("") || str.startsWith("#"))
					continue;
                
				// Fields are split on any run of whitespace, e.g. "GET /a 10 3 login 5" gives six
				// fields.
				String[] args = str.split("\\s+");
                HttpRequestMap requestTaskMap = new HttpRequestMap();
                try {
                    // Each line needs exactly six whitespace-separated fields, with numbers where
                    // numbers go. A line that fails is logged and skipped, and the others load.
                    if( args.length != 6 ) {
		                throw new RuntimeException("httprequest-map.conf配置文件格式有误");
                    }
                    
                    // An unknown method name is not rejected, because fromString falls back to
                    // POST.
                    requestTaskMap.method = HttpMethod.fromString(args[0]);
                    requestTaskMap.urlPath = args[1];
                    requestTaskMap.msgId = Integer.parseInt(args[2]);
                    int componetId = Integer.parseInt(args[3]);
                    requestTaskMap.translator = (TranslatorComponent) FenviRaCoreControl.instance()
                    		.nodeAppMgr.createInstance(componetId);
                    requestTaskMap.taskName = args[4];
                    requestTaskMap.taskLogAddr = Integer.parseInt(args[5]);
                } catch (RuntimeException e) {
                	NodeLogger.instance().error("httprequest-map.conf配置文件格式有误, line skipped: " + str);
                	continue;
                }
                
           		// A later line with the same urlPath replaces the earlier one.
           		requestMapsByPath.put(requestTaskMap.urlPath, requestTaskMap);
           		NodeLogger.instance().kinfo("Loading translator and push to requestMapsByPath succeed for urlPath/msgId: " + requestTaskMap.urlPath 
    				+ " " + requestTaskMap.msgId);
                        
            }
			br.close();

			// 把urlPath作索引的消息map，转换为以msgId为索引的map
			for (HttpRequestMap httpRequestMaps:requestMapsByPath.values()){
				Integer msgName = new Integer(httpRequestMaps.msgId);
				requestMapsByMsgId.put(msgName, httpRequestMaps);
                NodeLogger.instance().kinfo("requestMapsByMsgId.put succeed: msgId = " + httpRequestMaps.msgId);
			}
			
        } catch (Exception e) {
        	NodeLogger.instance().error("Load config file httprequest-map.conf error.");
            e.printStackTrace();
        } finally {
        	try { br.close(); } catch (Exception ce) { }
        }
	}	

}
