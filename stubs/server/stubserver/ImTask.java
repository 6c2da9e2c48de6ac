/*
 * Part of the replacement server (stubs/): the IM task (taskLogAddr 1300). It stores each sent
 * message in its chat (ImChats), giving a new chat its id, and pushes it to the other user or to
 * the group's other members; it also records the push channel the app binds.
 */
package stubserver;

import com.fennelix.fans1.nodemsg.im.TImBindReq;
import com.fennelix.fans1.nodemsg.im.TImBindResp;
import com.fennelix.fans1.nodemsg.im.TImTransmitReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitResp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.NodeUtil;

public class ImTask extends ReplyTask {

    /** The push channel each user bound (1307). */
    static final Map<String, TImBindReq> binds = new HashMap<String, TImBindReq>();

    /** Pushes wait between writes: they run off the core loop, in order, on one thread. */
    private static final ExecutorService pusher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-push");
        t.setDaemon(true);
        return t;
    });

    static void push(final String userId, final Object msg) {
        pusher.execute(() -> PushServer.push(userId, msg));
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) {
        switch (msgId) {
        case 1301:
            return transmit((TImTransmitReq) body);
        case 1307: {
            TImBindReq req = (TImBindReq) body;
            TImBindResp resp = new TImBindResp();
            resp.respCode = Data.user(req.userID) == null ? 401 : 200;
            if (resp.respCode == 200)
                binds.put(req.userID, req);
            return resp;
        }
        }
        return null;
    }

    private TImTransmitResp transmit(TImTransmitReq req) {
        TImTransmitResp resp = new TImTransmitResp();
        resp.respCode = 401;
        Data.User from = Data.user(req.oUserId);
        if (from == null)
            return resp;
        ImChats.Chat chat;
        Set<String> targets;
        if (!"0".equals(req.groupId)) {
            Data.Group g = Data.groups.get(req.groupId);
            if (g == null || !g.members.contains(from.userId))
                return resp;
            chat = ImChats.group(g.groupId);
            targets = g.members;
        } else {
            if (Data.user(req.tUserId) == null || req.tUserId.equals(from.userId))
                return resp;
            chat = ImChats.single(from.userId, req.tUserId);
            targets = Collections.singleton(req.tUserId);
        }
        String pic = req.oUserPicUrl != null ? req.oUserPicUrl : from.picUrl();
        int time = req.sendTime > 0 ? req.sendTime : (int) NodeUtil.getCurrTimeSec();
        ImChats.Msg m = ImChats.add(chat, from.userId, req.oNickName, pic, req.contentType, req.content, time);

        org.fenvira.android.push.pushmsg.TImTransmitReq p = new org.fenvira.android.push.pushmsg.TImTransmitReq();
        p.chatId = chat.chatId;
        p.oUserId = from.userId;
        p.oNickName = req.oNickName;
        p.oUserPicUrl = pic == null ? "" : pic;
        p.tUserId = req.tUserId;
        p.groupId = req.groupId;
        p.contentSource = req.contentSource;
        p.contentType = req.contentType;
        p.content = m.content;
        p.sendTime = time;
        p.messageId = m.messageId;
        for (String userId : targets)
            if (!userId.equals(from.userId))
                push(userId, p);
        resp.respCode = 200;
        resp.chatId = chat.chatId;
        return resp;
    }
}
