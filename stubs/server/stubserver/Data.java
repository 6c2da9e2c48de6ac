/*
 * Part of the replacement server (stubs/): the in-memory data that more than one business task
 * reads. Only the core loop's thread touches it.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class Data {

    /** Rows in one page of a list reply. */
    public static final int PAGE = 20;

    /** Takes one page of a typed list reply: its rows and the next beginAt. */
    public interface PageSink<R> {
        void set(R[] list, int nextAt);
    }

    /**
     * Hands sink PAGE rows of all from beginAt, each made by convert, with the next beginAt, or
     * endMark after the last page.
     */
    public static <T, R> void page(List<T> all, int beginAt, int endMark, Function<T, R> convert, R[] type, PageSink<R> sink) {
        int begin = Math.max(0, beginAt), end = Math.min(all.size(), begin + PAGE);
        List<R> out = new ArrayList<R>();
        for (int i = begin; i < end; i++)
            out.add(convert.apply(all.get(i)));
        sink.set(out.toArray(type), end < all.size() ? end : endMark);
    }

    public static class User {
        public String userId, userName, cryptPasswd;
        /** Profile and ext profile fields by their JSON names (nickName, city, cityCode, sex, ...). */
        public JSONObject profile = new JSONObject(), ext = new JSONObject();
        public float latitude, longitude;
        public boolean located;
        public Set<String> friends = new LinkedHashSet<String>();
        public Set<Integer> orgs = new LinkedHashSet<Integer>();
        public Set<String> groups = new LinkedHashSet<String>();

        public String nickName() {
            return profile.getString("nickName");
        }

        public String picUrl() {
            return profile.getString("userPicUrl");
        }
    }

    public static class Org {
        public int orgId, orgType, orgSubType;
        public String orgName, orgPicUrl, orgDesc, orgSlogan, cityCode;
        public Set<String> members = new LinkedHashSet<String>();
        /** The chat group that the club's members share. */
        public Group group;
    }

    public static class Group {
        public String groupId, groupName, groupPicUrl, groupSlogan;
        public Set<String> members = new LinkedHashSet<String>();
        /** Members who switched the group's notices off. */
        public Set<String> noticeOff = new LinkedHashSet<String>();
    }

    public static final Map<String, User> users = new LinkedHashMap<String, User>();
    public static final Map<Integer, Org> orgs = new LinkedHashMap<Integer, Org>();
    public static final Map<String, Group> groups = new LinkedHashMap<String, Group>();

    public static User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Puts the user in the club and in its chat group (the group is made with the club). */
    public static void join(User user, Org org) {
        org.members.add(user.userId);
        user.orgs.add(org.orgId);
        if (org.group == null) {
            org.group = new Group();
            org.group.groupId = String.valueOf(org.orgId);
            org.group.groupName = org.orgName;
            org.group.groupPicUrl = org.orgPicUrl;
            org.group.groupSlogan = org.orgSlogan;
            groups.put(org.group.groupId, org.group);
        }
        org.group.members.add(user.userId);
        user.groups.add(org.group.groupId);
    }

    public static void quit(User user, Org org) {
        org.members.remove(user.userId);
        user.orgs.remove(org.orgId);
        if (org.group != null) {
            org.group.members.remove(user.userId);
            user.groups.remove(org.group.groupId);
        }
    }
}
