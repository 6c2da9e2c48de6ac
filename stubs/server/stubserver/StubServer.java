/*
 * Part of the replacement server (stubs/): not the project's server, which is not in this code.
 * It starts what runs beside a node (the static file server, the push channel, the seed data) and
 * then the project's own node program, FenviRaCoreControl.main, with its five arguments: the node
 * loads its components (PAHttp on 8001 and 8021, the app's translators and msglib decoders, the
 * business tasks at the request map's taskLogAddr) from etc/<subsystem>.app.conf.
 * Start: FENVIRA_HOME=stubs/fenvira-home java -cp <classes and libraries> stubserver.StubServer mp 1 0 stub stdout
 * A port property of 0 (stub.filePort, stub.pushPort) leaves that part to another node.
 */
package stubserver;

import java.io.File;

import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.plugin.pa.media.config.MediaConfig;

public class StubServer {

    public static final int PUSH_PORT = Integer.getInteger("stub.pushPort", 9090);
    public static final int FILE_PORT = Integer.getInteger("stub.filePort", 80);

    public static void main(String[] args) throws Exception {
        File home = new File(System.getenv("FENVIRA_HOME"));
        if (FILE_PORT > 0)
            FileServer.start(FILE_PORT, new File(MediaConfig.getMediaConfig().mediaRoot), new File(home.getParentFile(), "www"));
        if (PUSH_PORT > 0)
            new PushServer(PUSH_PORT).start();
        AccountTask.start();
        ImDaoTask.start();
        OrgTask.start();
        ActivityTask.start();
        TopicTask.start();
        SystemTask.start();

        FenviRaCoreControl.main(args);
    }
}
