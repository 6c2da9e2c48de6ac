/*
 * Node-level message carrying origin and target addresses, a dialog type, a numeric message name
 * and type, plus an optional control header and message body. Encoding writes the option set, both
 * 12-byte addresses, the dialog byte, msgName and msgType, then the header and the body only when
 * each is present. Decoding reads the same fixed fields and then hands the rest to a
 * message-library component chosen from msgType. Constructing and finalizing an instance bump the
 * node's construct and destruct counters.
 */
package org.fenvira.core.msgbus.nodemsgdef;

import org.fenvira.core.basecomponent.NodeComponent;
import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class TNodeMsg implements TMsgPara 
{
	/* TCtrlMsg handle type : Direction to next */
	public static final byte direction_to_task=0; /* message to task */
	public static final byte direction_to_pa  =1; /* message to PA */
	public static final byte direction_to_mr  =2; /* message to MR */
	
	/* TNodeMsg option */
	public static final int ctrlMsgHdr_flag =1; /* has TCtrlMsg header */
	public static final int msgBody_flag    =2; /* has message body */
		
	/**
	 * Bit set of ctrlMsgHdr_flag and msgBody_flag that tells a reader which optional parts follow;
	 * encode fills these bits in from the fields.
	 */
	public int optionSet = 0;
	
	/*--------------------------------------------------------------------------
	 *                  Node Message
	 *--------------------------------------------------------------------------*/
	/* Dialog type */
	public byte  dialogType=TDialogType.DIALOG_BEGIN;
	/* Message type(short name id) */
	public int   msgName = 0;
	/* Message sub-type or flag for read message-map */
	public int msgType = 0;
	/* Adress Info */
	public TMsgAddress oAddr; /* 原始地址 */
	public TMsgAddress tAddr; /* 目的地址 */
	public byte  directionFlag=direction_to_task;
	/* Message TTL */
	public int   ttl=3;
	
	/*--------------------------------------------------------------------------
	 *                  Control Message Header
	 *--------------------------------------------------------------------------*/
	/* Control message header */
	public TCtrlMsg  ctrlMsgHdr;

	/*--------------------------------------------------------------------------
	 *                  NodeMsg Body
	 *--------------------------------------------------------------------------*/
	/* MessageBody */
	public TMsgBody msgBody;

	/* Constructor */
	public TNodeMsg()
	{
		oAddr = new TMsgAddress();
		tAddr = new TMsgAddress();
		// A new message starts with its origin physical address set to this node's own; decode
		// replaces oAddr with the address read from the buffer.
		oAddr.phyAddr = FenviRaCoreControl.instance().envs.getPhyAddr(); /* 本节点的物理地址 */
		
		NodeStatis.instance().addCounter(TCounterType.counter_msg_construct);
	}
	
	@Override
	public void finalize()
	{
		// Pairs with the constructor's counter, so the two statistics counters track instances
		// created and instances reclaimed by the garbage collector.
		NodeStatis.instance().addCounter(TCounterType.counter_msg_destruct);
	}
	
	/* Get Message Name */
	public String getMsgName()
	{
		String name;
		// A body whose own name is null or empty falls back to its class's simple name; without a
		// body, msgName is returned in decimal, e.g. 42 gives "42".
		if( msgBody!=null )
		{
			name = msgBody.getMsgName();
			if( name==null || name.length()<=0 )
				name = msgBody.getClass().getSimpleName();
		}
		else
		{
			name = Integer.toString(msgName);
		}
		
		return name;
	}

	/* Get Message Size */
	@Override
	public int size()
	{
		// The fixed part is 12 + 4 + 12 + 1 + 4 + 4 = 37 bytes: two addresses, the option set, the
		// dialog byte, msgName and msgType. This matches what encode writes before the optional
		// header and body.
		int len = oAddr.size() + 4+tAddr.size() + 1 + 4 + 4;

		if( ctrlMsgHdr != null )
			len += ctrlMsgHdr.size();
		if( msgBody != null )
			len += msgBody.size();

		return len;
	}
	
	
	/* encode TNodeMsg */
	@Override
	public int encode(byte[] buf, int pos)
	{
		int startPos = pos;

		// Flags are only ever ORed in and never cleared, so a bit set by an earlier encode stays
		// set.
		if( ctrlMsgHdr!=null )
			this.optionSet |= ctrlMsgHdr_flag;
		
		if( msgBody!=null )
			this.optionSet |= msgBody_flag;
		
		/* Encode option set */
		pos += CodecUtil.encodeInt(optionSet, buf, pos);
		
		/* Encode oAddr tAddr and dialogType */
		pos += oAddr.encode(buf, pos);
		pos += tAddr.encode(buf, pos);
		buf[pos++] = dialogType;
		
		/* Encode msgName and msgType */
		pos += CodecUtil.encodeInt(msgName, buf, pos);
		
		pos += CodecUtil.encodeInt(msgType, buf, pos);

		if (ctrlMsgHdr != null)
		    pos += ctrlMsgHdr.encode(buf, pos);
		
		if( msgBody!=null )
			pos += msgBody.encode(buf, pos);
			
		return (pos - startPos);
	}

	/* decode TNodeMsg */
	@Override
	public int decode(byte[] buf, int pos)
	{
		int startPos = pos;
		
		optionSet = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		oAddr = new TMsgAddress();
		pos += oAddr.decode(buf, pos);
		
		tAddr = new TMsgAddress();
		pos += tAddr.decode(buf, pos);
		
		dialogType = buf[pos++];
		
		msgName = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;

		msgType = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;

		pos += decodeCtrlMsgAndMsgBody(buf, pos);
		
		return (pos-startPos);
	}

	/* decode ctrlMsgHdr and msgBody */
	public int decodeCtrlMsgAndMsgBody(byte[] buf, int pos)
	{
		// The component ID is msgType divided by 10 with the remainder dropped, e.g. msgType 123
		// selects component 12. If that component is missing or is not a NodeMsgLibEncoder, an
		// error is printed, 0 bytes are reported as consumed, and the header and body are not
		// decoded.
		int startPos = pos;

		/*
		 * 由msgType得到消息库组件的ID
		 */
		int compId = msgType / 10;
		
		/* 生成消息编译码 */
		NodeComponent component = FenviRaCoreControl.instance().nodeAppMgr.createInstance(compId);
		if( component!=null && component instanceof NodeMsgLibEncoder )
		{
			NodeMsgLibEncoder msglib = (NodeMsgLibEncoder)component;
			pos += msglib.decode(this, buf, pos);
		}
		else
		{
			System.out.println("ERROR in TNodeMsg.decodeCtrlMsgAndMsgBody(): Can not find the msglib component for decode. compId: "+compId);
		}
		
		return (pos-startPos);
	}

	@Override
	public void print()
	{
	}

	@Override
	public TMsgPara clone()
	{
		return null;
	}

}
