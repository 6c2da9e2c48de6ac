/*
 * Routes instant-messaging messages of type 1360 to fourteen per-message translators by message
 * id, and converts session data to and from TImDaoCtrlMsg. Translators are created once per
 * component, and the same instance is returned for every lookup of its id. Unlike the account and
 * activity components, an unknown id is logged as an error before null is returned. The session
 * methods copy connection id, session id and keep-alive in opposite directions so those values
 * survive a round trip.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.im.TImDaoCtrlMsg;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.im.ActivityGroupAutoJoinTranslator;
import com.fennelix.fans1.translator.im.ChatGroupAutoJoinTranslator;
import com.fennelix.fans1.translator.im.ChatGroupProfileSetTranslator;
import com.fennelix.fans1.translator.im.ImAskAddContactTranslator;
import com.fennelix.fans1.translator.im.ImChatGroupProfileTranslator;
import com.fennelix.fans1.translator.im.ImChatGroupQuitTranslator;
import com.fennelix.fans1.translator.im.ImChatHistoryTranslator;
import com.fennelix.fans1.translator.im.ImChatsListTranslator;
import com.fennelix.fans1.translator.im.ImConfirmAddContactTranslator;
import com.fennelix.fans1.translator.im.ImContactRelationTranslator;
import com.fennelix.fans1.translator.im.ImContactsInfoDelTranslator;
import com.fennelix.fans1.translator.im.ImContactsInfoTranslator;
import com.fennelix.fans1.translator.im.ImFansSameCityTranslator;
import com.fennelix.fans1.translator.im.ImGroupOwnedTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

public class ImDaoTranslator extends TranslatorComponent {
    /**
     * These fields are public and read at lookup time, so reassigning a field changes which
     * translator later lookups return.
     */
    public ImContactsInfoTranslator imContactsInfoTranslator = new ImContactsInfoTranslator();
    public ImContactsInfoDelTranslator imContactsInfoDelTranslator = new ImContactsInfoDelTranslator();
    public ImFansSameCityTranslator imFansSameCityTranslator = new ImFansSameCityTranslator();
    public ImChatsListTranslator imChatsListTranslator = new ImChatsListTranslator();
    public ImChatGroupProfileTranslator imChatGroupProfileTranslator = new ImChatGroupProfileTranslator();
    public ImChatHistoryTranslator imChatHistoryTranslator = new ImChatHistoryTranslator();
    public ImChatGroupQuitTranslator imChatGroupQuitTranslator = new ImChatGroupQuitTranslator();
    public ImAskAddContactTranslator imAskAddContactTranslator = new ImAskAddContactTranslator();
    public ImConfirmAddContactTranslator imConfirmAddContactTranslator = new ImConfirmAddContactTranslator();
    public ImContactRelationTranslator imContactRelationTranslator = new ImContactRelationTranslator();
    public ImGroupOwnedTranslator imGroupOwnedTranslator = new ImGroupOwnedTranslator();
    public ChatGroupProfileSetTranslator chatGroupProfileSetTranslator = new ChatGroupProfileSetTranslator();
    public ChatGroupAutoJoinTranslator chatGroupAutoJoinTranslator = new ChatGroupAutoJoinTranslator();
    public ActivityGroupAutoJoinTranslator activityGroupAutoJoinTranslator = new ActivityGroupAutoJoinTranslator();

    
    @Override
    public BaseTranslator getTranslator(int msgId) {
        MessageTranslator translator = null;
        // Ids are odd numbers between 1321 and 1379 but not contiguous: 1321 and 1323, then 1341
        // to 1351, then 1367, and 1371 to 1379. For example, getTranslator(1351) returns
        // activityGroupAutoJoinTranslator, while 1325 or 1369 falls to the default branch.
        switch(msgId) {
        case 1341:
            translator = imChatGroupProfileTranslator;
            break;
        case 1323:
            translator = imChatHistoryTranslator;
            break;
        case 1321:
            translator = imChatsListTranslator;
            break;
        case 1373:
            translator = imContactsInfoDelTranslator;
            break;
        case 1371:
            translator = imContactsInfoTranslator;
            break;
        case 1367:
            translator  = imFansSameCityTranslator;
            break;
        case 1349:
            translator = imChatGroupQuitTranslator;
            break;

        case 1377:
            translator = imAskAddContactTranslator;
            break;
        case 1379:
            translator = imConfirmAddContactTranslator;
            break;
        case 1375:
            translator = imContactRelationTranslator;
            break;
            
        case 1345:
            translator = imGroupOwnedTranslator;
            break;
        case 1343:
            translator = chatGroupProfileSetTranslator;
            break;
        case 1351:
            translator = activityGroupAutoJoinTranslator;
            break;
        case 1347:
            translator = chatGroupAutoJoinTranslator;
            break;
        // The log line names the concrete class and the id. Translator stays null, so the caller
        // still gets null and must handle it.
        default:
            NodeLogger.instance().error("ERROR in "+getClass().getSimpleName()+": can not found the translator for msgId "+msgId);
            break;
        }
        
        return translator;
    }

    @Override
    public int getMsgType() {
        return 1360;
    }

    @Override
    public TCtrlMsg getCtrlMsg(SessionObject sessionManager) {
        TImDaoCtrlMsg tImDaoCtrlMsg = new TImDaoCtrlMsg();
        tImDaoCtrlMsg.connectionId = sessionManager.connectionId;
        tImDaoCtrlMsg.sessionId = sessionManager.sessionId;
        tImDaoCtrlMsg.keepAlive = sessionManager.getKeepAlive();
        return tImDaoCtrlMsg;
    }

    @Override
    public SessionObject getSessionObject(TCtrlMsg tCtrlMsg) {
        TImDaoCtrlMsg tImDaoCtrlMsg = (TImDaoCtrlMsg)tCtrlMsg;
        SessionObject sessionManager = new SessionObject(tImDaoCtrlMsg.connectionId, tImDaoCtrlMsg.sessionId);
        sessionManager.setKeepAlive(tImDaoCtrlMsg.keepAlive);
        return sessionManager;
    }

}
