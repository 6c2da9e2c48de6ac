/*
 * Serializes node-message bodies and string maps to JSON text with fastjson.
 */
package com.fennelix.fans1.translator.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

/**
 * JSON工具类
 */
public class JsonHandler {

	/**
	 * 
	 * object: nodemsg object
	 */
	// 将对象转换为json类型字符串
	public static String toJsonString(TMsgBody object) {
		String jsonString = null;
		try {
			// A new filter per call leaves msgName and optionSet out of the JSON, so only the
			// body's own fields are written; any serialization error yields null.
			SimplePropertyPreFilter fieldFilters = new SimplePropertyPreFilter();
			fieldFilters.getExcludes().add("msgName");
			fieldFilters.getExcludes().add("optionSet");
			jsonString = JSON.toJSONString(object, fieldFilters);
		} catch (Exception e) {
			e.printStackTrace();
			jsonString = null;
		}
		return jsonString;
	}

	// map转换为json类型字符串
	public static String toJsonString(Map<String, String> paramMap) {
		// The map is serialized whole, with no fields excluded.
		return JSON.toJSONString(paramMap);
	}

}
