/*
 * Collects shared integer constants: message size and hop limits, numeric ids for sockets and
 * processing components, codes for internal tags, and values for node roles and host types.
 * Several ids share one number and several ranges nest inside others, so a number alone does not
 * show which of its aliased names was meant.
 */
package org.fenvira.core.common;

public class TNodeConstants
{
    public static final int MaxADCNum = 100;
    public static final int MaxPaNumber = 95;

    public static final int MAX_MSG_LENGTH = 1024000;
    /**
     * Twice MAX_MSG_LENGTH, which is 2,048,000.
     */
    public static final int MAX_MSG_MEDIA_LENGTH = 1024000 * 2;
    /**
     * Forty times MAX_MSG_LENGTH, which is 40,960,000 and still below the int maximum of
     * 2,147,483,647.
     */
    public static final int MAX_MSG_CHUNKS_BUFF_SIZE = 1024000 * 40;

    /**
     * max message backward between nodes. 
     */
    public static final int MAX_MSG_TTL = 3;    
    /**
     * max link backward between MRs. 
     */
    public static final int MAX_LINK_TTL = 5;
    
    public static final int UNIAPP = 9;
    
    /******************* SOCKET NAMES *********************************************************************/

    public static final int id_HTTP = 20;
    public static final int id_HTTP_APP = 21;
    public static final int id_CMPP = 22;
    /**
     * Shares 22 with id_CMPP, so the two names are interchangeable in comparisons.
     */
    public static final int id_CMPP2 = 22;
    public static final int id_CMPP3 = 23;
    public static final int id_MM7 = 24;
    public static final int id_HTTP_SOUTH = 25;
    
    /**
     * The range 5 to 99 contains id_SC, id_MR and id_MP, as well as both the static and custom
     * ranges below.
     */
    public static final int id_PA_BEGIN = 5;
    public static final int id_PA_END = 99;
    
    public static final int id_STATIC_PA_BEGIN = 10;
    public static final int id_STATIC_PA_END = 49;
    public static final int id_CUSTOM_PA_BEGIN = 50;
    /**
     * Equal to id_PA_BEGIN, so id_SC is the lowest value in that range.
     */
    public static final int id_SC = 5;
    public static final int id_MP = 7; // MediaProc id.
    public static final int id_MR = 6; // MobileRouter id.

    public static final int id_NOTIFY_CLIENT = 11;
    public static final int id_NOTIFY_SERVER = 12;
    /**
     * Equal to id_STATIC_PA_BEGIN, and id_NOTIFY_CLIENT, id_NOTIFY_SERVER and the socket ids from
     * 20 through 38 also fall inside the static range.
     */
    public static final int id_OAM = 10;
    public static final int id_TEST = 2;
    public static final int id_Console = 3;
    public static final int id_UNI = 1;
    public static final int id_ISUP = 34;
    /******************* ADDITIONAL SOCKET NAMES ***********************************************************/
    public static final int id_H323 = 33;
    public static final int id_SIP = 30;
    public static final int id_SMPP = 31;
    public static final int id_SMPP2 = 32;
    
    public static final int id_MGCP = 35;
    
    public static final int id_PARLAY_PROXY = 36;
    public static final int id_PARLAYX_PROXY = 37;
    
    public static final int id_RADIUS = 38;
    
    //special naming, 50-59 for custom PA specific named
    public static final int id_CUSTOM_PA = 50;
    /**
     * The six named custom ids, 50 to 55, leave 56 to 59 of the custom range without a name.
     */
    public static final int id_CUSTOM_PA1 = 50;
    public static final int id_CUSTOM_PA2 = 51;
    public static final int id_CUSTOM_PA3 = 52;
    public static final int id_CUSTOM_PA4 = 53;
    public static final int id_CUSTOM_PA5 = 54;
    public static final int id_CUSTOM_PA6 = 55;
    public static final int id_CUSTOM_PA_END = 59;

    /**
     * Same value as id_HTTP_APP.
     */
    public static final int id_APP = 21;

    /******************* NODE INTERNEL INTER TAG CONSTS *******************************************************/
    public static final int inter_registerToMR = 6;
    public static final int inter_invokeAppLogic = 5;
    public static final int inter_cancel = 4;
    public static final int inter_fsmDelete = 3;
    public static final int inter_timer = 2;
    public static final int inter_test = 0;
    public static final int inter_event = 7;
    public static final int inter_continueUNIProcessing = 1;
    public static final int inter_enquirelink = 8;
    public static final int inter_enquirelink_resp = 9;

    /******************* NODE ROLES *****************************************************************************/
    public static final int role_mp = 0; //Message Processor role
    public static final int role_mr = 1; //Message Router role
    public static final int role_mrmp = 2;
    public static final int role_node0 = 3; //Node0 role
    public static final int role_nodedaemon = 4; //Node daemon role
    /**
     * Host values reuse 0 and 1 from the role numbers, so a bare 0 or 1 is only meaningful once it
     * is known whether a role or a host type is meant.
     */
    public static final int host_front = 0;
    public static final int host_backend = 1;
}
