/*
 * Lists the HTTP request methods and matches names without regard to case. fromString returns POST
 * for any unmatched name, including null, while isValidMethod reports whether a name matches.
 */
package org.fenvira.plugin.pa.http.httpmsg;

/**
 * Http消息的方法命令。<br>
 */
public enum HttpMethod {
	GET, HEAD, POST, PUT, DELETE, OPTIONS, TRACE, CONNECT;

	public static HttpMethod fromString(String methodName) {
		for (int i = 0; i < values().length; i++) {
			if (values()[i].name().equalsIgnoreCase(methodName)) {
				return values()[i];
			}
		}
		return POST;
	}

	public static boolean isValidMethod(String methodName) {
		for (int i = 0; i < values().length; i++) {
			if (values()[i].name().equalsIgnoreCase(methodName)) {
				return true;
			}
		}
		return false;
	}
}
