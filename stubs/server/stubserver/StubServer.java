/*
 * Part of the replacement server (stubs/): not the project's server, which is not in this code.
 * It runs the project's own framework (FenviRaCoreControl) as a server node in its own JVM: PAHttp
 * on 8001 and on 8021, the app's translator components, and in-memory business tasks at the
 * request map's taskLogAddr. Beside it: the push channel and a static file server.
 * Start: FENVIRA_HOME=stubs/fenvira-home java -cp <classes and libraries> stubserver.StubServer
 */
package stubserver;

import com.fennelix.fans1.translator.component.AccountTranslator;
import com.fennelix.fans1.translator.component.ActivityTranslator;
import com.fennelix.fans1.translator.component.ImDaoTranslator;
import com.fennelix.fans1.translator.component.ImTranslator;
import com.fennelix.fans1.translator.component.OrgTranslator;
import com.fennelix.fans1.translator.component.SystemTranslator;
import com.fennelix.fans1.translator.component.TopicTranslator;

import java.io.File;

import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.plugin.pa.http.PAHttp;
import org.fenvira.plugin.pa.media.config.MediaConfig;

public class StubServer {

    public static final int PUSH_PORT = Integer.getInteger("stub.pushPort", 9090);
    public static final int FILE_PORT = Integer.getInteger("stub.filePort", 80);

    private static void add(int compId, int compType, Class<?> className) {
        TComponentMetaInfo info = new TComponentMetaInfo();
        info.setMetaInfo(compId, TComponentMetaInfo.NODE_COMP_MODE_STATIC, compType, className);
        FenviRaCoreControl.instance().nodeAppMgr.addComponentMetaInfo(info);
    }

    public static void main(String[] args) throws Exception {
        File home = new File(System.getenv("FENVIRA_HOME"));
        FileServer.start(FILE_PORT, new File(MediaConfig.getMediaConfig().mediaRoot), new File(home.getParentFile(), "www"));
        new PushServer(PUSH_PORT).start();

        int pa = TComponentMetaInfo.NODE_COMP_TYPE_PA;
        add(21, pa, PAHttp.class);
        add(41, pa, PAHttp.class);
        int translator = TComponentMetaInfo.NODE_COMP_TYPE_EXPLUGIN;
        add(31, translator, ImTranslator.class);
        add(32, translator, ImDaoTranslator.class);
        add(33, translator, ActivityTranslator.class);
        add(34, translator, AccountTranslator.class);
        add(35, translator, OrgTranslator.class);
        add(36, translator, TopicTranslator.class);
        add(37, translator, SystemTranslator.class);
        add(38, translator, JsonTranslator.class);
        int task = TComponentMetaInfo.NODE_COMP_TYPE_NODETASK;
        add(1300, task, ImTask.class);
        add(1360, task, ImDaoTask.class);
        add(1400, task, ActivityTask.class);
        add(1500, task, AccountTask.class);
        add(1550, task, OrgTask.class);
        add(1600, task, TopicTask.class);
        add(1660, task, SystemTask.class);
        add(1700, task, JsonTask.class);
        AccountTask.start();
        ImDaoTask.start();
        OrgTask.start();
        ActivityTask.start();
        TopicTask.start();
        SystemTask.start();

        FenviRaCoreControl core = FenviRaCoreControl.instance();
        core.init();
        System.out.println("stub server ready");
        core.run();
    }
}
