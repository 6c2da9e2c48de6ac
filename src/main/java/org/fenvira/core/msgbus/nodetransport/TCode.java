package org.fenvira.core.msgbus.nodetransport;

/**TCode is the transport code, which is a vector of bytes */
public class TCode {
	/**
	 * Counts the valid bytes, which may be fewer than content.length. All bounds checks use this
	 * value, not the array size.
	 */
	public int length;  // code.length is used to let other module know how long the code. Because after sending/receiving, the code may have been changed.
	public byte[] content;
	//For payload codes, the connectionId indicates the socket id.
	public int connectionId;  
	
	public static String method_name[]={
		"to_short(int start_pos):short",
		"from_short(int value,int start_pos)",
		"to_int_from_one_byte (int start_pos)\uff1aint",
		"from_int_to_one_byte(int value,int start_pos)",
		"to_int(int start_pos)",
		"from_int(int value,int start_pos)",
		"to_string(int start_pos,int len)",
		"from_string(String str,int start_pos,int len)",
		"print()",
		"print(int start_pos, int length)"
	};
	
	
	/** Initialize the code */
	public TCode(){
		length=0;
		content=null;
		connectionId=0;
	}
	
	/** Create a new code, and allocate the storage to hold the code(content)*/
	public TCode(int length){
		// A size of zero or less leaves content null.
		if (length <=0){
			this.length = 0;
			this.content = null;
		}else{ 
			this.length = length;
			this.content = new byte[length];
		}
	}
	
	/** Create a new code and also put the b into this TCode.contents through copying*/
	public TCode(byte[] b){
		// The bytes are copied, so later changes to b do not reach this code.
		if (b==null){
			this.length = 0;
			this.content = null;
		}else{
			this.length = b.length;
			this.content = new byte[this.length];
			System.arraycopy(b, 0, this.content, 0, this.length);
		}
	}
	

	/** Clear the code 
	 * set each data[i] to 0, and set length to 0*/
	public void clear(){
		// Zeroes only the first length bytes. length is reset to 0 even when the range is invalid.
		if (length<=0 || content==null || length>content.length ){
			//do nothing
		}else{
			for (int i=0;i<length;i++){  //loop from content[0]
		           	content[i]=0;
		    }
		}
		length = 0;
	}
	
	/** Get int from code.content[] of size 2 from certain position pointed by start_pos
	* If address is in exception, return -1; */
	public short to_short(int start_pos){
		short rt;
		
		// Both bytes must lie below length, so start_pos may be at most length-2.
		if ( (this.is_over_flow(start_pos)) || start_pos>(this.length-2)  )
		{
			return (short)-1;
		}else{
			byte[] b = new byte[2];
			b[0] = this.content[start_pos];b[1] = this.content[start_pos+1];
			rt = (short) Bytes.toUnsignedShort(b);
			
			return rt;
		}
	}
	
	/** Put the value to certain position of code.content, to a 2 byte wide area.*/
	public void from_short(int value,int start_pos){
		if ( (this.is_over_flow(start_pos)) || start_pos>(this.length-2) )
		{
			return ;
		}else{
			byte[] b = Bytes.toBytes(value);
			
			this.content[start_pos]=b[0];
			this.content[start_pos+1]=b[1];
		}
		return ;
	}
	
	/** Get int from code.content[] of size 1 from certain position pointed by start_pos
	* If address is in exception, return -1; */
	public int to_int_from_one_byte(int start_pos){
		int rt;
		
		if ( this.is_over_flow(start_pos) )
		{
			return -1;
		}else{
			byte[] b = new byte[1];
			b[0] = this.content[start_pos];
			rt = Bytes.toUnsignedShort(b);
			
			return rt;
		}
		
	}
	
	/** Put the value to certain position of code.content, to a 1 byte wide area.*/
	public void from_int_to_one_byte(int value,int start_pos){
		if ( this.is_over_flow(start_pos) )
		{
			return ;
		}else{
			byte b = (byte) value;
			
			this.content[start_pos]=b;
		}
		return ;
	}
	
	/** Get int from code.content[] of size 2 from certain position pointed by start_pos
	* If address is in exception, return -1; */
	public int to_int_from_two_byte(int start_pos){
		int rt;
		
		if ( this.is_over_flow(start_pos) )
		{
			return -1;
		}else{
			byte[] b = new byte[2];
			b[0] = this.content[start_pos];b[1] = this.content[start_pos+1];
			rt = Bytes.toUnsignedShort(b);
			
			return rt;
		}
		
	}
	
	/** Put the value to certain position of code.content, to a 2 byte wide area.*/
	public void from_int_to_two_byte(int value,int start_pos){
		if ( this.is_over_flow(start_pos) )
		{
			return ;
		}else{
			byte[] b = Bytes.toBytes(value);
			
			this.content[start_pos]=b[0];
			this.content[start_pos+1]=b[1];
		}
		return ;
	}
	
	/** Get int from code.content[] of size 4 from certain position pointed by start_pos
	* If address is in exception, return -1; */
	public int to_int(int start_pos){
		int n;
		int rt;
		
		// Example: with length 10, start_pos may be at most 6.
		if ( (this.is_over_flow(start_pos)) || start_pos>(this.length-4)  )
		{
			return -1;
		}else{
			byte[] b = new byte[4];
			for(n=0;n<4;n++)
				b[n] = this.content[start_pos+n];
			rt = (int) Bytes.toUnsignedInt(b);
			return rt;
		}
	}
	
	/** Put the value to certain position of code.content, to a 4 byte wide area.*/
	public void from_int(int value,int start_pos){
		int i;
		
		if ( (this.is_over_flow(start_pos)) || start_pos>(this.length-4) )
		{
			return ;
		}else{
			byte[] b = Bytes.toBytesFour(value);
			for(i=0;i<4;i++)
				content[start_pos+i]=b[i];
		}
		
		
		return ;
	}
	
	/** Get string from code.content[] of size len from certain position pointed by start_pos
	* If address is in exception, return "" */
	public String to_string(int start_pos,int len){
		String rt;
		// Both the first and last byte must lie inside length. Example: start 4 and len 6 need
		// length of at least 10.
		if ( (this.is_over_flow(start_pos)) || (this.is_over_flow(start_pos+len-1))  )
		{
			return "" ;
		}else{
			// This deprecated constructor uses 0 as the high byte of every char, so each byte
			// becomes one char.
			rt=new String(this.content,0,start_pos,len);
			return rt;
		}
	}
	
	/** Put the str to certain position of code.content, to a len byte wide area.*/
	public void from_string(String str,int start_pos,int len){
		if ( (this.is_over_flow(start_pos)) || (this.is_over_flow(start_pos+len-1)) )
		{
			return ;
		}else{
			// Only the low byte of each char is stored. If str is shorter than len, the rest of
			// the area is left unchanged.
			int l=str.length()<len?str.length():len;// copy at most len characters
			str.getBytes(0, l, this.content, start_pos);
		}
		return ;
	}
	
	/** Put the bytes to certain position of code.content, to a len byte wide area.*/
	public void from_bytes(byte[] b,int start_pos,int len){
		if ( (this.is_over_flow(start_pos)) || (this.is_over_flow(start_pos+len-1)) )
		{
			return ;
		}else{
			// Copies min(b.length, len) bytes. The remaining bytes of the area are left unchanged.
			int l=b.length<len?b.length:len;
			System.arraycopy(b, 0, this.content, start_pos, l); //Transfer value through concat
		}
		return ;
	}
	
	 /** Print the whole content in hex */
	public void print(){
		Bytes.printAsHex(this.content,true,true);
	}
	
	/** Print bytes in hex */
	public void print(int start_pos, int length){
		if ( !this.is_over_flow(start_pos) && this.is_over_flow(start_pos+length-1) )
		{
			
		}
		Bytes.printAsHex(this.content,start_pos,length,false,false);
	}
	
	/**
	 * Check if the value pos is in the right range
	 * @param pos, the position inside the code
	 * @return true: it's overflow, false: it's not.
	 */
	public boolean is_over_flow(int pos){
		boolean rt=false;
		
		// Valid positions are 0 to length-1. An empty code has none.
		if ( pos <0 || pos > this.length-1 )
		{
			rt=true;
		}

		return rt;
	}
	
 
    
}
