/*
 * Gives config subclasses the node home directory, which is read from NodeUtil.
 */
package org.fenvira.plugin.pa.http.config;

import org.fenvira.core.util.NodeUtil;

/**
 * 配置文件读取基类。<br>
 */
public abstract class BaseConfig {
	
	/** 取得节点主目录，配置文件位于其下的etc目录 */
	public static String getConfFileDir(){
		return NodeUtil.getNodeHomeEnv();
	}
}
