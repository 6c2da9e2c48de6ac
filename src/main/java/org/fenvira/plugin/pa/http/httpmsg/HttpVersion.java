package org.fenvira.plugin.pa.http.httpmsg;

public enum HttpVersion {
    HTTP_1_1       ("HTTP/1.1"),
    HTTP_1_0       ("HTTP/1.0");    
    
    private final String value;
    
    private HttpVersion(String value) {
        this.value = value;
    }

    /**
     * Convert string(HTTP/1.1 or HTTP/1.0 ) to HttpVersion .
     * @param string
     * @return HttpVersion, or null if not matched.
     */
    public static HttpVersion fromString( String string ){
        return (HTTP_1_1.toString().equalsIgnoreCase(string) ? HTTP_1_1 :
                (HTTP_1_0.toString().equalsIgnoreCase(string) ? HTTP_1_0 : null));
    }
    
    public String toString(){
        return value;
    }
    
}
