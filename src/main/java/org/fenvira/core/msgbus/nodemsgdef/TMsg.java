package org.fenvira.core.msgbus.nodemsgdef;

import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.MsgUtil;

/**
 * Bus message: fixed header, then an optional payload; a TNodeMsg payload is written in a shorter
 * form of its own.
 */
public class TMsg
{
	/* Internal msgType values: 传输类型 */	
	public static final byte tc_begin 	   =0; /*没有参数, 一般用于发起一个对话*/
	public static final byte tc_continue   =1; /*没有参数, 一般用于在一个对话中发送多个消息*/
	public static final byte tc_end     	  =2; /*没有参数, 一般用于结束一个对话*/
	public static final byte tc_broadcast  =3; /*广播消息,没有参数*/
	public static final byte tc_multicast  =4; /*组播消息,没有参数*/
	
	/*-----------------------------------------------------------------
	 *           Message header
	 *-----------------------------------------------------------------*/
	/* Request or Response */
	public static final byte Argument =0; /* This message is request message, default value */
	public static final byte Result   =1;	/* This message is response message */
	public static final byte Error    =2;	/* This message is an error message */
	
	/*-----------------------------------------------------------------
	 *           Message header
	 *-----------------------------------------------------------------*/
	/* Message kind */
	public static final byte AppInternal =3;	/* This message is application internal message */
	public static final byte Internal 	 =4;	/* This message is NetGAP internal message */
	
	/*****************************************************************************
	 * 
	 *                    Message Data
	 * 
	 *****************************************************************************/
	public int msgType;  /* 消息类型 */
	public int msgID;
	public int appKey; 
	
	/* Address Infor  */
	public int sourcePhyAddr; 
	public int destPhyAddr; 
	public int sourceFE;    
	public int destFE; 
	public int sourceFSMID;   
	public int destFSMID; 
	
	byte counter=0;		           /* 广播、组播消息的计数 */
	/* Message indication */
	public byte msgIndication=Argument;
	/* Message kind */
	public byte msgKind=0;
	
	public TMsgPara msgPara;
	 
	
	
	/* Get Message Name */
	public String getMsgName()
	{
		// Without a payload the numeric msgID stands in for the name.
		if( msgPara != null )
			return msgPara.getMsgName();
		else
			return Integer.toString(msgID);
	}
	
	
	/* Encode TMsg : deal with TNodeMsg specially */
	public int encode(byte[] buf, int pos)
	{
		int startPos = pos;

		// The header is always 2 + 9*4 + 1 = 39 bytes, so the payload starts at pos + 39.
		pos += this.encodeHeader(buf, pos);
		/*
		 * 此处直接将msgPara编译至buf
		 */
		if( msgPara != null )
		{
			// encodeNodeMsg writes only optionSet, control header and body, not the addresses,
			// dialogType, msgName or msgType that TNodeMsg.encode writes; decodeNodeMsg expects
			// this shorter form.
			if( msgPara instanceof TNodeMsg )
				pos += encodeNodeMsg((TNodeMsg)msgPara, buf,pos);
			else
				pos += msgPara.encode(buf, pos);
		}
		
		return pos-startPos;
	}
	
	
	/* Decode TMsg : deal with TNodeMsg specially */
	public int decode(byte[] buf, int pos)
	{
		int startPos = pos;
		int count = 0;
		
		count = this.decodeHeader(buf, pos);
		
		/*
		 * 非内部消息时，将msgPara解码到TNodeMsg类型，并填入TMsg
		 */
		if( msgKind==TMsg.Internal )
		{
			/* 内部消息只接受msgID 9 */
			if( msgID!=9 )
			{
				System.out.println("ERROR in msg.decode(): no such msgID "+msgID);
			}
		}
		else if( pos+count < buf.length )
		{
			// Every non-internal kind with payload bytes is read back as a TNodeMsg, whatever
			// payload type was encoded.
			count += this.decodeNodeMsg(buf, pos+count);
		}
		
		return count;
	}
	
	/* msg header encode and decode */
	public int encodeHeader(byte[] buf, int pos)
	{
		int startPos = pos;
		
		// Field order must match decodeHeader exactly: two bytes, nine ints, then the counter
		// byte.
		buf[pos++] = msgIndication;
		buf[pos++] = msgKind;
		
		pos += CodecUtil.encodeInt(msgType, buf, pos);
		pos += CodecUtil.encodeInt(msgID, buf, pos);
		pos += CodecUtil.encodeInt(appKey, buf, pos);
		pos += CodecUtil.encodeInt(sourcePhyAddr, buf, pos);
		pos += CodecUtil.encodeInt(destPhyAddr, buf, pos);
		pos += CodecUtil.encodeInt(sourceFE, buf, pos);
		pos += CodecUtil.encodeInt(destFE, buf, pos);
		pos += CodecUtil.encodeInt(sourceFSMID, buf, pos);
		pos += CodecUtil.encodeInt(destFSMID, buf, pos);
		
		buf[pos++] = counter;
		
		return (pos-startPos);
	}
	
	/* msg header encode and decode */
	public int decodeHeader(byte[] buf, int pos)
	{
		int startPos = pos;
		
		msgIndication = buf[pos++];
		msgKind = buf[pos++];

		// Each int is taken as 4 bytes, so encodeInt must write exactly 4 for the header to read
		// back correctly.
		msgType  = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		msgID    = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		appKey   = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
	
		sourcePhyAddr = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		destPhyAddr   = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		sourceFE = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		destFE   = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		sourceFSMID = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		destFSMID   = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		counter = buf[pos++];
		
		return (pos-startPos);
	}
	
	
	/* encode TMsg */	
	public int encodeNodeMsg(TNodeMsg nodemsg, byte[] buf,int pos) 
	{
		int startPos = pos;
	
		/* Set optionSet */
		if( nodemsg.ctrlMsgHdr != null )
			nodemsg.optionSet |= TNodeMsg.ctrlMsgHdr_flag;
		if( nodemsg.msgBody != null )
			nodemsg.optionSet |= TNodeMsg.msgBody_flag;
		
		// Example: with both control header and body present, optionSet is 1 | 2 = 3.
		pos += CodecUtil.encodeInt(nodemsg.optionSet, buf, pos);
		
		if( nodemsg.ctrlMsgHdr!=null )
			pos += nodemsg.ctrlMsgHdr.encode(buf, pos);
		
		if( nodemsg.msgBody!=null )
			pos += nodemsg.msgBody.encode(buf, pos);
		
		return (pos-startPos);
	}
	
	
	/* decode TMsg */
	public int decodeNodeMsg(byte[] buf, int pos)
	{
		int startPos = pos;
		
		// decodeCtrlMsgAndMsgBody picks its decoder from nodemsg.msgType, and nothing else in this
		// method sets that field, so the header copy must come before it.
		TNodeMsg nodemsg = new TNodeMsg();
		
		/* Fill TNodeMsg */
		MsgUtil.convertToNodeMsgHdr(nodemsg, this);
		// msgPara is replaced before the body is read, so it holds the new TNodeMsg even if no
		// decoder is found.
		msgPara = nodemsg;
		
		/* Decode nodemsg.optionSet */
		nodemsg.optionSet  = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		/* Decode ctrlMsgHdr and msgBody */
		pos += nodemsg.decodeCtrlMsgAndMsgBody(buf, pos);

		return (pos-startPos);
	}
	
	
	/*    TMsg  add counter : 用于广播、组播消息的计数     */
	public void addCounter(int i)
	{
		// Byte arithmetic wraps: counter 127 plus 1 gives -128, and i = 256 adds nothing.
		this.counter = (byte) (this.counter +(byte)i);
	}
}
