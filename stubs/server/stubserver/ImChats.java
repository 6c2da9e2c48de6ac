/*
 * Part of the replacement server (stubs/): the in-memory chats of the IM tasks. A single chat
 * between two users always has the same chatId ("c<n>"); a group's chat has "g<groupId>". Each
 * chat keeps its messages in order and a version that grows with every message, which the
 * incremental chat list compares. Only the core loop's thread touches it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImChats {

    public static class Msg {
        public String messageId, userId, nickName, userPicUrl, content;
        public byte contentType;
        public int time;
    }

    public static class Chat {
        public String chatId, groupId = "0", userA, userB;
        public String lastMessage = "";
        public int updateTime;
        public long version;
        public final List<Msg> msgs = new ArrayList<Msg>();

        public boolean isGroup() {
            return !"0".equals(groupId);
        }

        /** Whether userId takes part: one of the two users, or a present member of the group. */
        public boolean has(String userId) {
            if (!isGroup())
                return userA.equals(userId) || userB.equals(userId);
            Data.Group g = Data.groups.get(groupId);
            return g != null && g.members.contains(userId);
        }
    }

    public static final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
    private static final Map<String, Chat> pairs = new HashMap<String, Chat>();
    private static int nextChat = 1, nextMsg = 1;
    private static long version;

    public static long version() {
        return version;
    }

    public static Chat single(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
        Chat chat = pairs.get(key);
        if (chat == null) {
            chat = new Chat();
            chat.chatId = "c" + nextChat++;
            chat.userA = a;
            chat.userB = b;
            pairs.put(key, chat);
            chats.put(chat.chatId, chat);
        }
        return chat;
    }

    public static Chat group(String groupId) {
        Chat chat = chats.get("g" + groupId);
        if (chat == null) {
            chat = new Chat();
            chat.chatId = "g" + groupId;
            chat.groupId = groupId;
            chats.put(chat.chatId, chat);
        }
        return chat;
    }

    /** Stores a message in the chat and makes it the chat's latest. */
    public static Msg add(Chat chat, String userId, String nickName, String picUrl, byte contentType,
            String content, int time) {
        Msg m = new Msg();
        m.messageId = String.valueOf(nextMsg++);
        m.userId = userId;
        m.nickName = nickName;
        m.userPicUrl = picUrl;
        m.contentType = contentType;
        m.content = content == null ? "" : content;
        m.time = time;
        chat.msgs.add(m);
        chat.lastMessage = contentType == 2 ? "[语音]" : m.content;
        chat.updateTime = time;
        chat.version = ++version;
        return m;
    }
}
