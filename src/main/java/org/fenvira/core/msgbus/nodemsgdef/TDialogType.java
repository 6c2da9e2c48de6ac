package org.fenvira.core.msgbus.nodemsgdef;

/**
 * Same numbers as the TMsg.tc_* constants; TNodeMsg sends dialogType as one byte.
 */
public class TDialogType
{
	/*
	    Dialog Type
	 */
	public static final byte DIALOG_BEGIN	 	 =0; /*没有参数, 一般用于发起一个对话*/
	public static final byte DIALOG_CONTINUE 	 =1; /*没有参数, 一般用于在一个对话中发送多个消息*/
	public static final byte DIALOG_END      	 =2; /*没有参数, 一般用于结束一个对话*/
	public static final byte DIALOG_BROADCAST 	 =3; /*广播消息,没有参数*/
	public static final byte DIALOG_MULTICAST    =4; /*组播消息,没有参数*/
}
