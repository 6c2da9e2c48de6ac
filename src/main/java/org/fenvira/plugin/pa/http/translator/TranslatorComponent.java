/*
 * Node component that subclasses complete: it hands out a translator for an integer type, reports
 * its message type, and maps sessions to and from control messages.
 */
package org.fenvira.plugin.pa.http.translator;

import org.fenvira.core.basecomponent.NodeComponent;
import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.plugin.pa.http.SessionObject;

public abstract class TranslatorComponent extends NodeComponent {
    public TranslatorComponent() {
        super();
    }

    public abstract BaseTranslator getTranslator(int type);

    public abstract int getMsgType();

    public abstract TCtrlMsg getCtrlMsg(SessionObject session);

    public abstract SessionObject getSessionObject(TCtrlMsg ctrlMsg);
}
