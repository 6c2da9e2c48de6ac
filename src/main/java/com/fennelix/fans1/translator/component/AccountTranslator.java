/*
 * Groups the account message translators under one message type and picks one by message id. Each
 * of the 17 translators is created once with the component, and the same instance is returned on
 * every lookup of its id. getCtrlMsg and getSessionObject convert between the HTTP session and a
 * TAccountCtrlMsg. They copy the same three values each way (connection id, session id and
 * keep-alive flag), so those values survive a round trip.
 */
package com.fennelix.fans1.translator.component;

import com.fennelix.fans1.nodemsg.account.TAccountCtrlMsg;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.account.AccountRegisterTranslator;
import com.fennelix.fans1.translator.account.AccountVerifyTranslator;
import com.fennelix.fans1.translator.account.ExtProfileModifyTranslator;
import com.fennelix.fans1.translator.account.ExtProfileTranslator;
import com.fennelix.fans1.translator.account.LoginByThirdPartyTranslator;
import com.fennelix.fans1.translator.account.LoginTranslator;
import com.fennelix.fans1.translator.account.PasswdModifyTranslator;
import com.fennelix.fans1.translator.account.PasswdResetTranslator;
import com.fennelix.fans1.translator.account.PortraitUpdateTranslator;
import com.fennelix.fans1.translator.account.ProfileModifyTranslator;
import com.fennelix.fans1.translator.account.ProfileTranslator;
import com.fennelix.fans1.translator.account.RegisterByThirdPartyTranslator;
import com.fennelix.fans1.translator.account.SimpleStatisticsTranslator;
import com.fennelix.fans1.translator.account.ThirdPartyCheckTranslator;
import com.fennelix.fans1.translator.account.UserLocUpdateTranslator;
import com.fennelix.fans1.translator.account.UserOptionSetQueryTranslator;
import com.fennelix.fans1.translator.account.UserOptionsSetModifyTranslator;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.translator.TranslatorComponent;

public class AccountTranslator extends TranslatorComponent {
    /**
     * These fields are public, so any holder of this component can reach or replace a translator.
     * getTranslator reads the field at call time, so a replacement takes effect on the next
     * lookup.
     */
    public AccountRegisterTranslator accountRegisterTranslator = new AccountRegisterTranslator();
    public AccountVerifyTranslator accountVerifyTranslator = new AccountVerifyTranslator();
    public LoginTranslator loginTranslator = new LoginTranslator();
    public PasswdModifyTranslator passwdModifyTranslator = new PasswdModifyTranslator();
    public PasswdResetTranslator passwdResetTranslator = new PasswdResetTranslator();
    public ProfileModifyTranslator profileModifyTranslator = new ProfileModifyTranslator();
    public ProfileTranslator profileTranslator = new ProfileTranslator();
    public ExtProfileModifyTranslator extProfileModifyTranslator = new ExtProfileModifyTranslator();
    public ExtProfileTranslator extProfileTranslator = new ExtProfileTranslator();
    public SimpleStatisticsTranslator simpleStatisticsTranslator = new SimpleStatisticsTranslator();
    public LoginByThirdPartyTranslator loginByThirdPartyTranslator = new LoginByThirdPartyTranslator();
    public RegisterByThirdPartyTranslator registerByThirdPartyTranslator = new RegisterByThirdPartyTranslator();
    public PortraitUpdateTranslator portraitUpdateTranslator = new PortraitUpdateTranslator();
    public UserLocUpdateTranslator userLocUpdateTranslator = new UserLocUpdateTranslator();
    public UserOptionSetQueryTranslator userOptionSetQueryTranslator = new UserOptionSetQueryTranslator();
    public UserOptionsSetModifyTranslator userOptionsSetModifyTranslator = new UserOptionsSetModifyTranslator();
    public ThirdPartyCheckTranslator thirdPartyCheckTranslator = new ThirdPartyCheckTranslator();
    
    @Override
    public BaseTranslator getTranslator(int msgId) {
        MessageTranslator translator = null;
        // Ids run over the odd numbers from 1501 to 1533, one per translator; for example,
        // getTranslator(1513) returns profileTranslator. An id with no case, such as 1502 or 1600,
        // leaves translator null. Nothing is logged here, so the caller must handle a null result.
        switch(msgId) {
            case 1501:
                translator = loginTranslator;
                break;
            case 1503:
                translator = accountRegisterTranslator;
                break;
            case 1505:
                translator = accountVerifyTranslator;
                break;
            case 1507:
                translator = passwdModifyTranslator;
                break;
            case 1509:
                translator = passwdResetTranslator;
                break;
            case 1511:
                translator = profileModifyTranslator;
                break;
            case 1513:
                translator = profileTranslator;
                break;
            case 1515:
                translator = simpleStatisticsTranslator;
                break;
            case 1517:
                translator = loginByThirdPartyTranslator;
                break;
            case 1519:
                translator = registerByThirdPartyTranslator;
                break;
            case 1521:
                translator = extProfileTranslator;
                break;
            case 1523:
                translator = extProfileModifyTranslator;
                break;
            case 1525:
                translator = portraitUpdateTranslator;
                break;
            case 1527:
                translator = userLocUpdateTranslator;
                break;
            case 1529:
                translator = thirdPartyCheckTranslator;
                break;
                
            case 1531:
                translator = userOptionSetQueryTranslator;
                break;
            case 1533:
                translator = userOptionsSetModifyTranslator;
                break;
        }
        
        return translator;
    }

    @Override
    public int getMsgType() {
        return 1500;
    }

    @Override
    public TAccountCtrlMsg getCtrlMsg(SessionObject sessionManager) {
        TAccountCtrlMsg tAccountCtrlMsg = new TAccountCtrlMsg();
        tAccountCtrlMsg.connectionId = sessionManager.connectionId;
        tAccountCtrlMsg.sessionId = sessionManager.sessionId;
        tAccountCtrlMsg.keepAlive = sessionManager.getKeepAlive();
        return tAccountCtrlMsg;
    }

    @Override
    public SessionObject getSessionObject(TCtrlMsg tCtrlMsg) {
        TAccountCtrlMsg tAccountCtrlMsg = (TAccountCtrlMsg) tCtrlMsg;
        SessionObject sessionManager = new SessionObject(tAccountCtrlMsg.connectionId, tAccountCtrlMsg.sessionId);
        sessionManager.setKeepAlive(tAccountCtrlMsg.keepAlive);
        return sessionManager;
    }

}
