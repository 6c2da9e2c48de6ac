/*
 * Fixes the HTTP status codes the plugin can answer with, each constant pairing a numeric code
 * with the reason phrase that follows it in a status line. The enum constructor stores both values
 * in final fields once, when the class is initialised, and the two getters only read them, so a
 * constant never changes after that.
 */
package org.fenvira.plugin.pa.http.httpmsg;

/**
 * Http响应状态码及其原因短语。<br>
 */
public enum HttpStatus {
    /**
     * Constants are grouped by the leading digit of their code and ascend within each group, and
     * the name prefix follows that digit: SUCCESS_ is 2xx, REDIRECTION_ 3xx, CLIENT_ERROR_ 4xx and
     * SERVER_ERROR_ 5xx, so 204 is SUCCESS_NO_CONTENT.
     */
    SUCCESS_OK(200, "OK"),
    SUCCESS_CREATED(201, "Created"),
    SUCCESS_ACCEPTED(202, "Accepted"),
    SUCCESS_NON_AUTHORATIVE_INFORMATION(203, "Non-Authoritative Information"),
    SUCCESS_NO_CONTENT(204, "No Content"),
    SUCCESS_RESET_CONTENT(205, "Reset Content"),
    SUCCESS_PARTIAL_CONTENT(206, "Partial Content"),
    REDIRECTION_MULTIPLE_CHOICES(300, "Multiple Choices"),
    REDIRECTION_MOVED_PERMANENTLY(301, "Moved Permanently"),
    REDIRECTION_FOUND(302, "Found"),
    REDIRECTION_SEE_OTHER(303, "See Other"),
    REDIRECTION_NOT_MODIFIED(304, "Not Modified"),
    REDIRECTION_USE_PROXY(305, "Use Proxy"),
    REDIRECTION_TEMPORARILY_REDIRECT(307, "Temporary Redirect"),
    CLIENT_ERROR_BAD_REQUEST(400, "Bad Request"),
    CLIENT_ERROR_UNAUTHORIZED(401, "Unauthorized"),
    /** 402 is reused by the framework to mean "not exist". */
    CLIENT_ERROR_NOT_EXIST(402, "Not Exist"),
    CLIENT_ERROR_FORBIDDEN(403, "Forbidden"),
    CLIENT_ERROR_NOT_FOUND(404, "Not Found"),
    CLIENT_ERROR_METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
    CLIENT_ERROR_NOT_ACCEPTABLE(406, "Not Acceptable"),
    CLIENT_ERROR_PROXY_AUTHENTICATION_REQUIRED(407, "Proxy Authentication Required"),
    CLIENT_ERROR_REQUEST_TIMEOUT(408, "Request Timeout"),
    CLIENT_ERROR_CONFLICT(409, "Conflict"),
    CLIENT_ERROR_GONE(410, "Gone"),
    CLIENT_ERROR_LENGTH_REQUIRED(411, "Length Required"),
    CLIENT_ERROR_PRECONDITION_FAILED(412, "Precondition Failed"),
    CLIENT_ERROR_REQUEST_ENTITY_TOO_LARGE(413, "Request Entity Too Large"),
    CLIENT_ERROR_REQUEST_URI_TOO_LONG(414, "Request-URI Too Long"),
    CLIENT_ERROR_UNSUPPORTED_MEDIA_TYPE(415, "Unsupported Media Type"),
    CLIENT_ERROR_REQUESTED_RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
    CLIENT_ERROR_EXPECTATION_FAILED(417, "Expectation Failed"),
    SERVER_ERROR_INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
    SERVER_ERROR_NOT_IMPLEMENTED(501, "Not Implemented"),
    SERVER_ERROR_BAD_GATEWAY(502, "Bad Gateway"),
    SERVER_ERROR_SERVICE_UNAVAILABLE(503, "Service Unavailable"),
    SERVER_ERROR_GATEWAY_TIMEOUT(504, "Gateway Timeout"),
    SERVER_ERROR_HTTP_VERSION_NOT_SUPPORTED(505, "HTTP Version Not Supported");

    /**
     * Three-digit code between 200 and 505; no two constants listed here share one.
     */
    private final int code;
    /**
     * Every constant passes a non-null literal, e.g. 404 gives "Not Found".
     */
    private final String reasonPhrase;

    /**
     * Called once per constant during class initialisation; other code cannot invoke an enum
     * constructor.
     */
    private HttpStatus(int code, String reasonPhrase) {
        this.code = code;
        this.reasonPhrase = reasonPhrase;
    }

    /** Numeric status code, e.g. 200. */
    public int getCode() {
        return code;
    }

    /** Reason phrase of the status line, e.g. "OK"; never empty, so the line has 3 tokens. */
    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
