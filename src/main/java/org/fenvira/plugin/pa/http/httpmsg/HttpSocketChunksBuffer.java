package org.fenvira.plugin.pa.http.httpmsg;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.fenvira.core.msgbus.nodetransport.INodeChunksBuffer;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeSimpleTimer;

/**
 * Ring buffer that collects socket bytes and hands out one HTTP message per pop, located by
 * scanning for a request or status line.
 */
public class HttpSocketChunksBuffer  implements INodeChunksBuffer{

    private int     mCapacity;    //bytes buffer capacity
    private byte[]  mBytes;       //ring - store the data

    private int     mHeadPos;  //point the heading 
    private int     mTailPos;  //point the tailing 
    private int     mSize;     //total bytes length in the buffer rings
    
    private boolean mIsCompleteChunks;

    private NodeSimpleTimer mTimer;    //deal the broken messages we received

    private int mDiscardedCount;
   
    private byte[] mHeaderBytes;
    private HttpInfo mHttpInfo;
    private HttpLineInfo mLineInfo;
    //define the constant
    public static final int HTTP_INVALID = 0;
    public static final int HTTP_REQUEST = 1;
    public static final int HTTP_RESPONSE = 2;
    
    /**
     * Positions stay -1 until a line ending in CRLF is found.
     */
    class HttpLineInfo{
        public String line;
        public int nextLinePos;
        public int thisLinePos;

        HttpLineInfo(){
            clear();
        }
        void clear(){
            line = null;
            nextLinePos = -1;
            thisLinePos = -1;
        }
    }
    
    /**
     * httpMethod defaults to POST so only a recognized GET request takes the GET branch in pop.
     */
    class HttpInfo {
        public int httpType;
        public HttpMethod httpMethod;
        
        public HttpInfo(){
            httpType = HTTP_INVALID;
            httpMethod = HttpMethod.POST;
        }
        void clear(){
            httpType = HTTP_INVALID;
            httpMethod = HttpMethod.POST;
        }

    }


    public HttpSocketChunksBuffer(){
        init(8192000);
    }
    
    public HttpSocketChunksBuffer(int buffSize){
        init(buffSize); 
    }
    
    /**
     * A non-positive size falls back to the larger default; the ring, the header scratch array and
     * the parse state are allocated once and reused.
     */
    private void init(int buffSize){
        if (buffSize > 0){
            mCapacity = buffSize;
        }else{
            mCapacity = 40960000;
        }
        mBytes = new byte[mCapacity];
        mHeadPos = 0;
        mTailPos = 0;
        mSize    = 0;
        mIsCompleteChunks = false;

        mTimer = new NodeSimpleTimer(30);
        mDiscardedCount = 0;
        
        // Scratch space for one header line or the whole header block; anything longer cannot be
        // parsed.
        mHeaderBytes = new byte[1024];
        mHttpInfo = new HttpInfo();
        mLineInfo = new HttpLineInfo();
    }

    
    public boolean hasCompleteChunks(){
        return mIsCompleteChunks;
        
    }
    
    public int getHeadPos(){
        return mHeadPos;
    }
    
    public int getTailPos(){
        return mTailPos;
    }
    public int getSize(){
        return mSize;
    }
    
    public int getCapacity(){
        return mCapacity;
    }

    
    public boolean isEmpty(){
        return mSize == 0;
    }
   
    public void reset(){
        mHeadPos = 0;
        mTailPos = 0;
        mSize    = 0;
        mIsCompleteChunks = false;
        mHttpInfo.clear();
    }
    
    public boolean push(ByteBuffer buff, int len ){
        boolean result = false;

        if ( len > 0 ){
           byte[] bytes = buff.array();
           
           // Exactly len bytes are taken starting at index 0 of the backing array, so len cannot
           // exceed that array.
           if (len > bytes.length){
               return result;  
           } 
           if( len >= freeSpace()){
               NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.push: no free space. length: " + len + ", freeSpace: " + freeSpace());
           } else{
               if ((mCapacity - mTailPos )>= len){ 
                   System.arraycopy(bytes,0,mBytes,mTailPos,len); 
                   mTailPos += len; 
                   mSize += len; 
                   // Any successful push re-arms pop, which may still find the message incomplete.
                   mIsCompleteChunks = true;
                   if (mTailPos == mCapacity) { 
                       mTailPos = 0; 
                   } 
                   result = true;            
               } else{ 
                   // Split copy across the end of the ring; e.g. capacity 10, tail 8, len 5 puts 2
                   // bytes at 8-9 and 3 at 0-2, leaving tail at 3.
                   int lenPart = mCapacity - mTailPos; 
                   System.arraycopy(bytes,0,mBytes,mTailPos,lenPart); 
                   mTailPos = 0; 
                   System.arraycopy(bytes,lenPart,mBytes,mTailPos,len - lenPart); 
                   mTailPos += len - lenPart; 
                   mSize += len; 
                   mIsCompleteChunks = true;
                   result = true; 
               } 
           }
        }
        return result; 
    }
    
    /**
     * Hands out at most one HTTP message per call into code; code is cleared first, so it stays
     * empty whenever nothing complete is found, and partial data is kept for the next call.
     */
    public void pop(TCode code ){
        code.clear();  
        
        // mIsCompleteChunks turns false when popBytes finds too few bytes, when the last line is
        // unfinished, or on reset; such data is kept until mTimer expires.
        if (!mIsCompleteChunks){
            //no complete chunks: clear the bytes buffer once the timer expires, and wait a new valid chunk packet.
            if (mTimer.timeOut()){
                clearBuffer();
            }
            return;
        }
        
        //normal process
        mHttpInfo.clear();
        int pos = getHttpPosition(mHeadPos,mHttpInfo);
        if (pos == -1 || mHttpInfo.httpType == HTTP_INVALID){
            // A last line without its line ending may be a start-line still arriving: it is kept
            // for the next push.
            if (!isEmpty() && getByte(mTailPos + mCapacity - 1) != '\n'){
                mIsCompleteChunks = false;
                return;
            }
            //there is no http packet at all, so we clear the buffer for next chunks;
            NodeLogger.instance().warn("WARN in HttpSocketChunksBuffer.pop: No HTTP packet. size: " + mSize);
            print();
            reset();

        }else {
            //We got the position of HTTP packet;
            if ( pos != mHeadPos ){
                NodeLogger.instance().warn("WARN in HttpSocketChunksBuffer.pop(): has HTTP packet but has some garbage: " + (pos - mHeadPos));
                // Bytes before the start-line are skipped by moving the head.
                discard(pos); // we move forward. we discard the garbage bytes.
            }

            //analize the start-line in HTTP;
            if (mHttpInfo.httpType == HTTP_REQUEST && mHttpInfo.httpMethod == HttpMethod.GET){ 
                //we use the next position of HTTP packet, ensure just read one http packet
                mHttpInfo.clear();
                // mHeadPos was just moved to pos, so this starts three bytes into the current
                // start-line; the rest of that line splits into fewer than three tokens and is not
                // matched again, so the search finds the following message.
                int posNext = getHttpPosition( getNextPos(3),mHttpInfo); // skip "GET" so the search finds the next packet
                // A GET carries no body, so without a later start-line it ends with its header block.
                int headersSplitPos = getHeadersSplitPos(pos);
                if (posNext == -1 && headersSplitPos != -1 && headersSplitPos != mTailPos){
                    posNext = headersSplitPos;
                }
                // The header block is incomplete or ends at the tail; only in the latter case is
                // everything buffered handed out as this GET request.
                if (posNext == -1){
                    //read the all chunks for message use.
                    if (headersSplitPos != -1){
                        popBytesAll(code);
                    }
                    // Once emptied, positions return to 0 so the next message starts contiguously.
                    if (isEmpty()){
                        reset();
                    } 
                } else{
                    //length is the http get total length but we don't know the length for HTTP RESPONSE. 
                    //so we use another method as below(the POST).
                    int length = getLengthToNext(pos,posNext);
                    //read a valid http package;
                    if (popBytes(code.content,length)){
                        code.length = length;
                    } else{
                        discard(posNext);
                    }
                    if (isEmpty()){
                        reset();
                    }
                }
            }else{ //          HTTP POST or HTTP RESPONSE
                int contentLen = getContentLength(pos);
                // A missing or unusable Content-Length lands here; once the header block
                // is complete it is skipped and no message is handed out for it.
                if ( contentLen == -1 ){
                    NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.pop(): POST HTTP but no Content-Length.");

                    int headersSplitPos = getHeadersSplitPos(pos);
                    if ( headersSplitPos == -1 ){
                        //there is no headers split character sequence \r\n\r\n yet.
                        //Safer policy: wait for the header next packet
                        NodeLogger.instance().error("Wait next packet for Content-Length field.");

                    }else{
                        discard(headersSplitPos);
                    }
                    
                }else{
                    //analize the headers
                    int headersSplitPos = getHeadersSplitPos(pos);
                    if ( headersSplitPos == -1 ){
                        //there is no headers split character sequence \r\n\r\n yet.
                        //Safer policy:
                        NodeLogger.instance().error("Has Content-Length but no content, and wait the next packet for content");
                    }else {
                        // The end of the body is the first body byte plus contentLen; e.g.
                        // capacity 100, pos 90, headersSplitPos 98, contentLen 7 gives posNext 5
                        // and length 15.
                        int posNext = getNextPos(headersSplitPos, contentLen);
                    
                        int length = getLengthToNext(pos,posNext);
                        
                        // The body is not fully buffered yet; nothing is consumed, and the next
                        // push makes pop try again.
                        if (length > mSize ){
                            NodeLogger.instance().warn("Broken chunk packet found and we wait for the next fragment. Length expected: " + length + ", real size: " + mSize );  
                           //Safer policy: wait the next segment packet
                        }else{
                            //read a valid http package;
                            if (popBytes(code.content,length)){
                                code.length = length;
                            } else{
                                discard(posNext);
                            }
                            if (isEmpty()){
                               reset();
                            }
                        }
                    }
                }
            }
            
        }// else no http packet.
 
    }
    
    private void print(){
        if (mSize > 0){
            // One extra byte because arraycopy treats the tail as inclusive; without wrapping it
            // copies mSize+1 bytes.
            byte[] bytes = new byte[mSize+1];
            int length = arraycopy(mHeadPos,mTailPos,bytes,0);
            if (length > 0){
                NodeLogger.instance().msg(new String(bytes));
            }
        }
    }
    
    /**
     * The head moves and the size shrinks to match; toPos may lie up to one capacity past the end.
     */
    private void discard(int toPos){
        int newHeadPos = toPos > mCapacity ? toPos - mCapacity: toPos;
        mSize -= getLengthToNext(mHeadPos, newHeadPos);
        mHeadPos = newHeadPos;
    }
    
    private int getNextPos(int n){
        return getNextPos(mHeadPos, n);
    }
    
    /**
     * Wraps only once, so pos + n must stay below twice mCapacity.
     */
    private int getNextPos(int pos, int n){
        int nPos = pos + n;
        if (nPos >= mCapacity){
            nPos = nPos - mCapacity;
        }
        return nPos;
    }
    
    /**
     * Walks line by line from pos and returns the start of the first request line or status line,
     * filling httpInfo; -1 when the tail comes first.
     */
    private int getHttpPosition( int pos, HttpInfo httpInfo){
        int linePos;
        int nextLinePos = pos;
        for (;;) {
            linePos = nextLinePos;
            // -1 also results when the bytes end before a CRLF; pop then keeps a start-line not
            // yet fully received.
            if (linePos == mTailPos || linePos == -1){
                linePos = -1;
                break;
            }
            
            if ( getLine(linePos,mLineInfo) == false){
                linePos = -1;
                break;
            }else{      
                String thisLine = mLineInfo.line.trim();
                nextLinePos = mLineInfo.nextLinePos;
            
                if (isHttp(thisLine,httpInfo)){
                    break;
                } else{
                    continue;
                }
            }
        }
        return linePos;
    }
    
    private boolean isHttp(String thisLine,HttpInfo httpInfo){
        boolean result = true;
        
        if (thisLine == null || thisLine.length() <= 0){ 
            result =  false;
        } else{
          
            // Splits on runs of spaces or tabs; a start-line needs at least three tokens, so a
            // status-line without a reason phrase is not recognized.
            String[] strArray = thisLine.split("( |\t)+");
            if (strArray.length < 3){
                result = false;
            } else {
                if (isHttpRequest(strArray[0],httpInfo)){ //Start-line
                    result =  true;
                } else if (isHttpReponse(strArray[0],httpInfo)){//Staus-line
                    result =  true;
                } else{
                    result =  false;
                }
            }
        }
        
        return result;
    }
    
    private boolean isHttpRequest(String method, HttpInfo httpInfo){
        boolean result = true;
        
        if (method == null || method.length() <= 0){
            result = false;
        } else {
            if (HttpMethod.isValidMethod(method)){
                httpInfo.httpType = HTTP_REQUEST;
                httpInfo.httpMethod = HttpMethod.fromString(method);
            } else{
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Only sets the type; httpMethod keeps its cleared value POST, so a response always takes the
     * Content-Length branch in pop.
     */
    private boolean isHttpReponse(String responseLine,HttpInfo httpInfo){
        boolean result = false;
        
        if (responseLine == null || responseLine.length() <= 0 ||
            responseLine.startsWith("HTTP/") == false ) {
            result = false;
        } else {
            httpInfo.httpType = HTTP_RESPONSE;
            result = true;
        }
        
        return result;
    }

    
    /**
     * Finds the next CRLF from pos; the line excludes it and nextLinePos points just past it, and
     * an empty line gives "". Returns false if the tail comes first or the line does not fit
     * mHeaderBytes.
     */
    private boolean getLine(int pos, HttpLineInfo lineInfo){
        boolean result = true;
        lineInfo.clear();
        
        int i = pos;
        for (;;){
            if (i == mTailPos){
                result =  false;
                break;
            }else{
                
                if (getByte(i) == '\r'
                  &&getNextPos(i,1) != mTailPos
                  &&getByte(getNextPos(i,1)) == '\n' ){
                
                    if ( i == pos  ){ //the first field("")
                        lineInfo.line = "";   //"\r\n" 
                        
                        lineInfo.thisLinePos = pos;
                        lineInfo.nextLinePos = getNextPos(i,2);
                      
                    } else{
                      
                        int length = arraycopy(pos,i-1,mHeaderBytes,0);
                        if (length <= 0){
                            result =  false;
                            NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.getLine(): arraycopy() failed");
                            
                        } else{
                            lineInfo.line = new String(mHeaderBytes,0,length);
                            lineInfo.thisLinePos = pos;
                            lineInfo.nextLinePos = getNextPos(i,2);
                        }
                    }
                    
                    break; 
                }else{
                    i++;
                    if (i == mCapacity){
                        i = 0;
                    }
                }
            }
        }
      
        return result;
    }
    
    /**
     * Forward distance across the wrap; e.g. capacity 100, pos 90, nextPos 5 gives -85 + 100 = 15.
     */
    private int getLengthToNext(int pos,int nextPos){
        int len = nextPos - pos ;
        if (len < 0){
            len += mCapacity; 
        }
        return len;
    }
    
    
    /**
     * utility function , get the Content-Length value from HTTP headers.
     * @return The Content-Length value in HTTP header.
     */
    private int getContentLength(int pos){
        int contentLength = -1;
        
        String headers = getHeaders(pos);
        
        if ( headers != null ){

            headers = headers.toLowerCase(Locale.ROOT);
            String CONTENT_LENGTH = "content-length: ";
            int index = headers.indexOf(CONTENT_LENGTH);
            if ( index != -1 ){

                int indexEnd = headers.indexOf("\r\n",index );
                if (indexEnd != -1){
                    String value = headers.substring(index+CONTENT_LENGTH.length(), indexEnd);
                    if (value != null && value.length() > 0){
                        try{
                            contentLength = Integer.parseInt( value );
                        }catch(NumberFormatException e){
                            contentLength = -1;
                            NodeLogger.instance().error("ERROR in " + getClass().getSimpleName() + ": Content-Length paramer's value is not a number.");
                        }
                        // Keeping the value below mCapacity lets getNextPos wrap with a single
                        // subtraction when pop locates the end of the body.
                        if (contentLength < 0 || contentLength >= mCapacity){
                            NodeLogger.instance().error("ERROR in " + getClass().getSimpleName() + ": Content-Length paramer's value out of range: " + contentLength);
                            contentLength = -1;
                        }
                    } else{
                        //there is no Content-Length value
                        NodeLogger.instance().error("ERROR in " + getClass().getSimpleName() + ": Content-Length paramer's value not found.");
                    }
                    
                } else{
                    //there is no Content-Length end char \r\n , broken http headers.
                    NodeLogger.instance().error("ERROR in " + getClass().getSimpleName() + ": Content-Length end char \\r\\n not found.");
                }

            } else{ //there is some http headers, but no Content-Length field.
                NodeLogger.instance().error("ERROR in " + getClass().getSimpleName() + ": Content-Length field not found.");
                    
            }
            
        } 
          
        return contentLength;
    }
    
    /**
     * get HTTP headers;
     * 
     * @return null for HTTP headers not found, or the headers;
     */
    private String getHeaders(int pos){
        String headers = null;
        
        int headersSplitPos = getHeadersSplitPos(pos);
        if ( headersSplitPos != -1 ){
            int length = arraycopy(pos,headersSplitPos,mHeaderBytes,0);
            if (length <= 0){
                //ERROR: the headers length is zero for content-length field but no headers;
                NodeLogger.instance().error("ERROR in  HttpSocketChunksBuffer.getHeaders(): get headers failed.");
            } else {
                headers = new String(mHeaderBytes,0,length);
            }
        } 
        
        return headers;
    }
    
    
    /**
     * Get an arraycopy crossing ring bounds.
     * @param srcPosBegin 
     * @param srcPosEnd
     * @param dest
     * @param destPos position of the dest  bytes[] which we want to copy;
     * @return number of bytes copied, 0 on failure.
     */
    private int arraycopy(int srcPosBegin, int srcPosEnd, byte[] dest,int destPos){
        int result = 0;
       
        int destLength = dest.length;
        
        if (srcPosEnd >= mCapacity){
            srcPosEnd -= mCapacity;
        }     

        int length;
        if (srcPosEnd >= srcPosBegin){
            length = srcPosEnd - srcPosBegin + 1;
            if ( length <= 0){
                NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.arraycopy():  zero length.");
            }else{
            	if (length > destLength){
            		NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.arraycopy():  dest bytes length "
            				+ destLength + " is not enough:  " + length);
            	} else{
            		System.arraycopy(mBytes,srcPosBegin,dest,destPos,length);
            		result = length;
            	}
            }
        } else{
            int headLength = mCapacity - srcPosBegin;
            if (headLength > destLength){
            	NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.arraycopy():  dest bytes length "
        				+ destLength + " is not enough:  " + headLength + "(across bounds,mCapacity)");
            } else{
            	System.arraycopy(mBytes,srcPosBegin,dest,
            			0,
            			headLength);
                int tailLength = srcPosEnd + 1;
                if (headLength + tailLength > destLength){
                	NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.arraycopy():  dest bytes length "
            				+ destLength + " is not enough:  " + tailLength + "(across bounds, srcPosEnd)");
                } else{
                	 System.arraycopy(mBytes,0,dest,headLength,tailLength);
                     result = headLength + tailLength;
                }
            }
           
        }
    	
        return result;
    }
    
    /**
     * Returns the position just after the first "\r\n\r\n" at or after pos, i.e. the first body
     * byte, wrapped into the ring; -1 when the tail is reached first.
     */
    private int getHeadersSplitPos(int pos){
        int splitPos = -1;
        
        int i = pos ;

        for (;;) {        
            if (getByte(i) == '\r'
                &&getByte(+getNextPos(i,1)) == '\n' 
                && getByte(getNextPos(i,2)) == '\r'
                && getByte(getNextPos(i,3)) == '\n'
                && getLengthToNext(i, mTailPos) >= 4){
                
                splitPos = getNextPos(i,4);

                break; //found the headers split char sequence.
            }
            
            i++;
            if (i == mCapacity){
                i = 0;
            }
            
            
            if ( i == mTailPos){
                break; //reached the tail without finding the split sequence
            }
        }   
        
        return splitPos;
    }
    
    /**
     * The modulo keeps lookahead reads in range when an index steps past the end of the ring.
     */
    private byte getByte(int pos){
        int index = pos % mCapacity;
        return mBytes[index];
    }
    
    /**
     * One byte is always kept free, and push refuses any len >= this value, so the tail never
     * catches up with the head; the line scans stop at mTailPos and would see a full ring as
     * empty.
     */
    private int freeSpace(){
        return mCapacity - mSize - 1;
    }
    
    /**
     * pop all chunks data in the buffer;
     * @param code   output data.
     * @return       true: pop OK, false: pop failed.
     */
    private boolean popBytesAll(TCode code){
        boolean result = false;
            
        if (null == code.content ){
            NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytesAll(): code.content is null.");
        } else if (code.content.length < mSize){
            NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytesAll(): code.content has no enough size: code.length="+code.length+
                    ", mSize="+mSize);
        } else{
            code.length = mSize;
            result = popBytes(code.content,mSize); 
        }
        
        return result;
    }
  
    /**
     * pop number of bytes. 
     * @param bytes returned bytes which poped out from the buffer.
     * @param n     number of bytes poped out from the buffer.
     * @return      true: pop OK, false: pop failed.
     */
    private boolean popBytes(byte[] bytes,int n){
        boolean result = false;
        
        if ( bytes == null ){
            NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytes(byte[] bytes,int n): bytes[] is null.");            
        } else if ( n > mSize ){
            NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytes(byte[] bytes,int n): n is too large more than mSize: n="
                    +n+", mSize="+mSize);
        } else if ( n > bytes.length ){
            NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytes(byte[] bytes,int n): n is too large more than bytes.length: n="
                    +n+", bytes.length="+bytes.length);
        } else {
            try{
                if ( mTailPos > mHeadPos ){
                    if ((mTailPos - mHeadPos) < n ){
                        NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytes(): mTailPos-mHeadPos < n: " + mTailPos + "," + mHeadPos + "," +  n);
                    }else{
                        System.arraycopy(mBytes,mHeadPos,bytes,0,n);
                        mHeadPos += n;
                        mSize -= n;
                        result = true;
                    }
                }else{
                    if ((mCapacity - mHeadPos) >= n){ 
                        System.arraycopy(mBytes,mHeadPos,bytes,0,n); 
                        mHeadPos += n; 
                        if (mHeadPos == mCapacity){
                            mHeadPos = 0;
                        }
                        mSize -= n; 

                        result = true; 
                    }else{ 
                        if ( ((mCapacity - mHeadPos)+mTailPos) < n){
                            // Too few bytes: pop then waits for the next push or for the timer to
                            // clear the buffer.
                            mIsCompleteChunks = false;
                            NodeLogger.instance().warn("WARNING in NodeSocketChunksBuffer.popBytes(): found uncomplete chunk.");
                        } else{
                            // e.g. capacity 10, head 8, n 5: 2 bytes from 8-9, head moves to 0, 3
                            // more follow, head ends at 3.
                            int lenPart = mCapacity - mHeadPos; 
                            System.arraycopy(mBytes,mHeadPos,bytes,0,lenPart); 
                            mHeadPos += lenPart; 
                            if (mHeadPos >= mCapacity){ 
                                mHeadPos = 0; 
                            } 
                            System.arraycopy(mBytes,0,bytes,lenPart,n - lenPart); 
                            mHeadPos += n - lenPart; 
                            mSize -= n; 
    
                            result = true; 
                        }
                    } 
                }
                
            }catch(Exception e){
                NodeLogger.instance().error("ERROR in HttpSocketChunksBuffer.popBytes():mCapcacity=" + mCapacity
                        + ",mSize="+mSize+",mHeadPos="+mHeadPos+",mTailPos="+mTailPos
                        + "; n="+n+",bytes.length="+bytes.length+". ERROR: " + e.getMessage());
                e.printStackTrace();
            }
        }
        
        return result;
    }

    
    /**
     * Like reset, but leaves mHttpInfo as it is and logs.
     */
    private void clearBuffer(){
        mHeadPos = 0;
        mTailPos = 0;
        mSize    = 0;
        mIsCompleteChunks = false;
        
        NodeLogger.instance().warn("clear the nodesocket chunks buffer done.");
    }
}
