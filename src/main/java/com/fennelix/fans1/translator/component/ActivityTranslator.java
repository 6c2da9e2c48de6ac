/*
 * Dispatches activity messages of type 1400 to the nine per-message activity translators by
 * message id, and maps session data to and from TActivityCtrlMsg. Each translator is created once
 * with the component and shared by every lookup. The two session methods copy connection id,
 * session id and keep-alive in opposite directions. A SessionObject converted to a control message
 * and back therefore keeps those three values.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.activity.TActivityCtrlMsg;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.activity.ActivityCommentListTranslator;
import com.fennelix.fans1.translator.activity.ActivityCommentPublishTranslator;
import com.fennelix.fans1.translator.activity.ActivityDetailTranslator;
import com.fennelix.fans1.translator.activity.ActivityListFetchTranslator;
import com.fennelix.fans1.translator.activity.ActivityLookTranslator;
import com.fennelix.fans1.translator.activity.ActivityOfMineTranslator;
import com.fennelix.fans1.translator.activity.ActivityPublishTranslator;
import com.fennelix.fans1.translator.activity.ActivitySignupListFetchTranslator;
import com.fennelix.fans1.translator.activity.ActivitySignupTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

public class ActivityTranslator extends TranslatorComponent {
    /**
     * These fields are public and are read when getTranslator runs, so reassigning one changes
     * what later lookups of its id return.
     */
    public ActivityCommentListTranslator activityCommentListTranslator = new ActivityCommentListTranslator();
    public ActivityCommentPublishTranslator activityCommentPublishTranslator = new ActivityCommentPublishTranslator();
    public ActivityDetailTranslator activityDetailTranslator = new ActivityDetailTranslator();
    public ActivityListFetchTranslator activityListFetchTranslator = new ActivityListFetchTranslator();
    public ActivityLookTranslator activityLookTranslator = new ActivityLookTranslator();
    public ActivityPublishTranslator activityPublishTranslator = new ActivityPublishTranslator();
    public ActivitySignupListFetchTranslator activitySignupListFetchTranslator = new ActivitySignupListFetchTranslator();
    public ActivitySignupTranslator activitySignupTranslator = new ActivitySignupTranslator();
    public ActivityOfMineTranslator activityOfMineTranslator = new ActivityOfMineTranslator();
    
    @Override
    public BaseTranslator getTranslator(int msgId) {
        MessageTranslator translator = null;
        // Handled ids are the odd numbers 1421 through 1437. Case order does not affect matching,
        // so listing 1427 before 1425 changes nothing. getTranslator(1425) returns the signup list
        // fetch translator, which reads its parameters from the query string, while 1435 returns
        // the signup translator, which reads a JSON body. Any other id returns null with nothing
        // logged.
        switch(msgId) {
        case 1421:
            translator = activityListFetchTranslator;
            break;
        case 1423:
            translator  = activityDetailTranslator;
            break;
        case 1427:
            translator = activityCommentListTranslator;
            break;
        case 1425:
            translator = activitySignupListFetchTranslator;
            break;
        
        case 1429:
            translator = activityPublishTranslator ;
            break;

        case 1431:
            translator = activityCommentPublishTranslator;
            break;

        case 1433:
            translator = activityLookTranslator;
            break;
            
        case 1435:
            translator = activitySignupTranslator;
            break;
            
        case 1437:
            translator = activityOfMineTranslator;
            break;
        }
        
        return translator;
    }

    @Override
    public int getMsgType() {
        // This is the type reported for the whole group; every handled id lies between 1421 and
        // 1437.
        return 1400;
    }

    @Override
    public TActivityCtrlMsg getCtrlMsg(SessionObject sessionManager) {
        TActivityCtrlMsg tActivityCtrlMsg = new TActivityCtrlMsg();
        tActivityCtrlMsg.connectionId = sessionManager.connectionId;
        tActivityCtrlMsg.sessionId = sessionManager.sessionId;
        tActivityCtrlMsg.keepAlive = sessionManager.getKeepAlive();
        return tActivityCtrlMsg;
    }

    @Override
    public SessionObject getSessionObject(TCtrlMsg tCtrlMsg) {
        TActivityCtrlMsg tActivityCtrlMsg = (TActivityCtrlMsg)tCtrlMsg;
        SessionObject sessionManager = new SessionObject(tActivityCtrlMsg.connectionId, tActivityCtrlMsg.sessionId);
        sessionManager.setKeepAlive(tActivityCtrlMsg.keepAlive);
        return sessionManager;
    }

}
