/*
 * Loads the HTTP listener settings once, in a static initializer, into one shared instance that
 * getHttpConfig returns. With no node home directory the port is set to 8001; otherwise
 * etc/http.conf under that directory is read as Java properties for listenPort and
 * mediaDispatchMsg. Any read or parse failure is rethrown as a RuntimeException, which makes class
 * initialization fail.
 */
package org.fenvira.plugin.pa.http.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Http协议的配置文件http.conf的读取类。<br>
 * 读取etc目录下的配置文件http.conf。<br>
 */
public class HttpConfig extends BaseConfig {
	//默认监听端口号
	public static final int HTTP_DEFAULT_PORT = 8001;

	/**
	 * Stays 0 unless http.conf sets mediaDispatchMsg.
	 */
	public int mediaDispatchMsg = 0;
	// 监听端口号
	public int listenPort;
	
	private HttpConfig(){
	}
	
	private static HttpConfig httpConfig;
	
	public static HttpConfig getHttpConfig(){
		return httpConfig;
	}
	
	static{
		loadConfig();
	}
	
	private static void loadConfig(){
		try{
			String confFileDir = getConfFileDir();
			if (confFileDir == null){
				//未设置节点主目录时使用默认端口
				httpConfig = new HttpConfig();
				httpConfig.listenPort = HTTP_DEFAULT_PORT;
			}else{
				String fileName = confFileDir + "/etc/http.conf";
				InputStream input = null; 
				
				input = new FileInputStream(new File(fileName));
				Properties properties = new Properties();
				try{
					properties.load(input);
				}finally{
					// Closed in finally so the stream is released even when load throws.
					input.close();
				}
				
				
				httpConfig = new HttpConfig();
				String portStr = properties.getProperty("listenPort", String.valueOf(HTTP_DEFAULT_PORT));
				if (portStr != null){
					// A non-numeric value, e.g. listenPort=abc, throws NumberFormatException,
					// which is reported as an invalid config file.
					httpConfig.listenPort = Integer.valueOf(portStr);
				}
				
				String mediaDispatchMsgStr = properties.getProperty("mediaDispatchMsg");
				if (mediaDispatchMsgStr != null){
					httpConfig.mediaDispatchMsg = Integer.valueOf(mediaDispatchMsgStr);
				}

			}
		}catch(NumberFormatException e){
			e.printStackTrace();
			throw new RuntimeException("http.conf配制文件不合法，defaultPort必须为数字");
		}catch(FileNotFoundException e){
			e.printStackTrace();
			throw new RuntimeException("读取http.conf配置文件出错！！");
		}catch(IOException e){
			e.printStackTrace();
			throw new RuntimeException("读取http.conf配置文件出错！！");
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException("http.conf配置文件有误！！");
		}
		
	}
}
