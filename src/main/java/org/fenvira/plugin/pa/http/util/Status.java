/*
 * Integer HTTP status codes and a lookup from a code to its HttpStatus value. The lookup table is
 * built the first time getHttpStatus is called, inside that synchronized method, and every caller
 * after that shares it. A code with no entry falls back to the 404 status, so the lookup never
 * returns null for a code that is missing from the table.
 */
package org.fenvira.plugin.pa.http.util;

import java.util.HashMap;
import java.util.Map;

import org.fenvira.plugin.pa.http.httpmsg.HttpStatus;

public class Status {
    /**
     * Every constant's value below is also a key in the lookup table, so passing any of them to
     * getHttpStatus returns its own status rather than the 404 fallback.
     */
    public static final int SUCCESS_OK = 200;
    public static final int SUCCESS_CREATED = 201;
    public static final int SUCCESS_ACCEPTED = 202;
    public static final int SUCCESS_NON_AUTHORATIVE_INFORMATION = 203;
    public static final int SUCCESS_NO_CONTENT = 204;
    public static final int SUCCESS_RESET_CONTENT = 205;
    public static final int SUCCESS_PARTIAL_CONTENT = 206;
    public static final int REDIRECTION_MULTIPLE_CHOICES = 300;
    public static final int REDIRECTION_MOVED_PERMANENTLY = 301;
    public static final int REDIRECTION_FOUND = 302;
    public static final int REDIRECTION_SEE_OTHER = 303;
    public static final int REDIRECTION_NOT_MODIFIED = 304;
    public static final int REDIRECTION_USE_PROXY = 305;
    /**
     * There is no constant and no table entry for 306, so getHttpStatus(306) gives the 404 status.
     */
    public static final int REDIRECTION_TEMPORARILY_REDIRECT = 307;
    public static final int CLIENT_ERROR_BAD_REQUEST = 400;
    public static final int CLIENT_ERROR_UNAUTHORIZED = 401;
    public static final int CLIENT_ERROR_NOT_EXIST = 402;
    public static final int CLIENT_ERROR_FORBIDDEN = 403;
    public static final int CLIENT_ERROR_NOT_FOUND = 404;
    public static final int CLIENT_ERROR_METHOD_NOT_ALLOWED = 405;
    public static final int CLIENT_ERROR_NOT_ACCEPTABLE = 406;
    public static final int CLIENT_ERROR_PROXY_AUTHENTICATION_REQUIRED = 407;
    public static final int CLIENT_ERROR_REQUEST_TIMEOUT = 408;
    public static final int CLIENT_ERROR_CONFLICT = 409;
    public static final int CLIENT_ERROR_GONE = 410;
    public static final int CLIENT_ERROR_LENGTH_REQUIRED = 411;
    public static final int CLIENT_ERROR_PRECONDITION_FAILED = 412;
    public static final int CLIENT_ERROR_REQUEST_ENTITY_TOO_LARGE = 413;
    public static final int CLIENT_ERROR_REQUEST_URI_TOO_LONG = 414;
    public static final int CLIENT_ERROR_UNSUPPORTED_MEDIA_TYPE = 415;
    public static final int CLIENT_ERROR_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    public static final int CLIENT_ERROR_EXPECTATION_FAILED = 417;
    public static final int SERVER_ERROR_INTERNAL_SERVER_ERROR = 500;
    public static final int SERVER_ERROR_NOT_IMPLEMENTED = 501;
    public static final int SERVER_ERROR_BAD_GATEWAY = 502;
    public static final int SERVER_ERROR_SERVICE_UNAVAILABLE = 503;
    public static final int SERVER_ERROR_GATEWAY_TIMEOUT = 504;
    public static final int SERVER_ERROR_HTTP_VERSION_NOT_SUPPORTED = 505;
    /**
     * Stays null until the first getHttpStatus call and is then shared by all callers.
     */
    private static Map<Integer, HttpStatus> statusMap;

    /**
     * Constructing an instance only fills the static table; the instance itself is thrown away,
     * and getHttpStatus is the only place that constructs one.
     */
    private Status() {
        statusMap = new HashMap<Integer, HttpStatus>();
        // Each entry maps a numeric code to the HttpStatus constant of the same name, for example
        // 503 to SERVER_ERROR_SERVICE_UNAVAILABLE.
        statusMap.put(200, HttpStatus.SUCCESS_OK);
        statusMap.put(201, HttpStatus.SUCCESS_CREATED);
        statusMap.put(202, HttpStatus.SUCCESS_ACCEPTED);
        statusMap.put(203, HttpStatus.SUCCESS_NON_AUTHORATIVE_INFORMATION);
        statusMap.put(204, HttpStatus.SUCCESS_NO_CONTENT);
        statusMap.put(205, HttpStatus.SUCCESS_RESET_CONTENT);
        statusMap.put(206, HttpStatus.SUCCESS_PARTIAL_CONTENT);
        statusMap.put(300, HttpStatus.REDIRECTION_MULTIPLE_CHOICES);
        statusMap.put(301, HttpStatus.REDIRECTION_MOVED_PERMANENTLY);
        statusMap.put(302, HttpStatus.REDIRECTION_FOUND);
        statusMap.put(303, HttpStatus.REDIRECTION_SEE_OTHER);
        statusMap.put(304, HttpStatus.REDIRECTION_NOT_MODIFIED);
        statusMap.put(305, HttpStatus.REDIRECTION_USE_PROXY);
        statusMap.put(307, HttpStatus.REDIRECTION_TEMPORARILY_REDIRECT);
        statusMap.put(400, HttpStatus.CLIENT_ERROR_BAD_REQUEST);
        statusMap.put(401, HttpStatus.CLIENT_ERROR_UNAUTHORIZED);
        statusMap.put(403, HttpStatus.CLIENT_ERROR_FORBIDDEN);
        statusMap.put(402, HttpStatus.CLIENT_ERROR_NOT_EXIST);
        statusMap.put(404, HttpStatus.CLIENT_ERROR_NOT_FOUND);
        statusMap.put(405, HttpStatus.CLIENT_ERROR_METHOD_NOT_ALLOWED);
        statusMap.put(406, HttpStatus.CLIENT_ERROR_NOT_ACCEPTABLE);
        statusMap.put(407, HttpStatus.CLIENT_ERROR_PROXY_AUTHENTICATION_REQUIRED);
        statusMap.put(408, HttpStatus.CLIENT_ERROR_REQUEST_TIMEOUT);
        statusMap.put(409, HttpStatus.CLIENT_ERROR_CONFLICT);
        statusMap.put(410, HttpStatus.CLIENT_ERROR_GONE);
        statusMap.put(411, HttpStatus.CLIENT_ERROR_LENGTH_REQUIRED);
        statusMap.put(412, HttpStatus.CLIENT_ERROR_PRECONDITION_FAILED);
        statusMap.put(413, HttpStatus.CLIENT_ERROR_REQUEST_ENTITY_TOO_LARGE);
        statusMap.put(414, HttpStatus.CLIENT_ERROR_REQUEST_URI_TOO_LONG);
        statusMap.put(415, HttpStatus.CLIENT_ERROR_UNSUPPORTED_MEDIA_TYPE);
        statusMap.put(416, HttpStatus.CLIENT_ERROR_REQUESTED_RANGE_NOT_SATISFIABLE);
        statusMap.put(417, HttpStatus.CLIENT_ERROR_EXPECTATION_FAILED);
        statusMap.put(500, HttpStatus.SERVER_ERROR_INTERNAL_SERVER_ERROR);
        statusMap.put(501, HttpStatus.SERVER_ERROR_NOT_IMPLEMENTED);
        statusMap.put(502, HttpStatus.SERVER_ERROR_BAD_GATEWAY);
        statusMap.put(503, HttpStatus.SERVER_ERROR_SERVICE_UNAVAILABLE);
        statusMap.put(504, HttpStatus.SERVER_ERROR_GATEWAY_TIMEOUT);
        statusMap.put(505, HttpStatus.SERVER_ERROR_HTTP_VERSION_NOT_SUPPORTED);
    }

    /**
     * Being static and synchronized, every call holds the Status class lock. The null check and
     * the table build therefore run under that lock, so two threads cannot both build the table.
     */
    public static synchronized HttpStatus getHttpStatus(int code) {
        if (statusMap == null) new Status();
        HttpStatus status = statusMap.get(code);
        // Codes outside the table fall back to the 404 entry. For example, 418 or 600 both return
        // CLIENT_ERROR_NOT_FOUND, while 200 returns SUCCESS_OK.
        if (status == null) status = statusMap.get(404);
        return status;
    }
}
