/*
 * Stand-in for the v2 REST friend paths: search by phone (/healthapi/users/search?mobile=), a user's
 * friends with their remark names (/healthapi/users/{uid}/friends[?mobile=]), the applications made to
 * the user (.../friends/application), apply/accept/reject (POST .../friends?friendId=&action=) and the
 * remark name (PUT .../friends/{fid}/{remarkName}). Refusals are 4xx with {"description": "..."}.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Friends implements StandInServer.Family {
    private static final Pattern PATH = Pattern.compile("/healthapi/users/(\\d+)/friends(/application|/(\\d+)/([^/]+))?");

    /** One application from one user to another; status is a model.Status name. */
    static class Application {
        int from, to;
        String status = "UNTREATED";
    }

    private final Store store;
    private final List<Application> applications = new ArrayList<Application>();
    /** Each user's friends, by id, with the remark name the user gave them (null until one is given). */
    private final Map<Integer, Map<Integer, String>> friends = new HashMap<Integer, Map<Integer, String>>();

    public Friends(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.is("GET", "/healthapi/users/search")) {
            List<Object> found = new ArrayList<Object>();
            Store.User user = store.byPhone(String.valueOf(ex.query.get("mobile")));
            if (user != null) found.add(info(user));
            ex.json(200, found);
            return true;
        }
        Matcher m = PATH.matcher(ex.path);
        if (!m.matches()) return false;
        Store.User user = store.byId(Integer.parseInt(m.group(1)));
        if (user == null) {
            refuse(ex, 404, "用户不存在");
        } else if (m.group(2) == null && ex.method.equals("GET")) {
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<Integer, String> friend : friendsOf(user.id).entrySet()) {
                Store.User other = store.byId(friend.getKey());
                if (ex.query.containsKey("mobile") && !other.phone.equals(ex.query.get("mobile"))) continue;
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                record.put("info", info(other));
                record.put("remarkName", friend.getValue());
                list.add(record);
            }
            ex.json(200, list);
        } else if (m.group(2) == null && ex.method.equals("POST")) {
            act(ex, user);
        } else if ("/application".equals(m.group(2)) && ex.method.equals("GET")) {
            List<Object> list = new ArrayList<Object>();
            for (Application application : applications) {
                if (application.to != user.id) continue;
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("friendInfo", info(store.byId(application.from)));
                item.put("status", application.status);
                list.add(item);
            }
            ex.json(200, list);
        } else if (m.group(3) != null && ex.method.equals("PUT")) {
            Map<Integer, String> mine = friendsOf(user.id);
            int friendId = Integer.parseInt(m.group(3));
            if (!mine.containsKey(friendId)) {
                refuse(ex, 404, "该好友不存在");
            } else {
                mine.put(friendId, m.group(4));
                ex.json(200, Collections.emptyMap());
            }
        } else {
            return false;
        }
        return true;
    }

    /** APPLY_ADD from the user to friendId; ACCEPT_ADD/REJECT_ADD of friendId's untreated application to the user. */
    private void act(Exchange ex, Store.User user) throws IOException {
        String action = ex.query.get("action");
        Store.User other = ex.query.containsKey("friendId") ? store.byId(Integer.parseInt(ex.query.get("friendId"))) : null;
        if (other == null || other.id == user.id) {
            refuse(ex, other == null ? 404 : 400, other == null ? "用户不存在" : "不能关注自己");
            return;
        }
        Application pending = untreated(user.id, other.id);
        if ("APPLY_ADD".equals(action)) {
            if (friendsOf(user.id).containsKey(other.id)) {
                refuse(ex, 400, "你们已经是好友了");
            } else if (pending != null) {
                refuse(ex, 400, "已经申请过了,请等待对方处理");
            } else {
                Application application = new Application();
                application.from = user.id;
                application.to = other.id;
                applications.add(application);
                ex.json(200, Collections.emptyMap());
            }
            return;
        }
        Application received = untreated(other.id, user.id);
        if (received == null || !("ACCEPT_ADD".equals(action) || "REJECT_ADD".equals(action))) {
            refuse(ex, 400, "没有待处理的申请");
            return;
        }
        if ("ACCEPT_ADD".equals(action)) {
            received.status = "AGREED";
            friendsOf(user.id).put(other.id, null);
            friendsOf(other.id).put(user.id, null);
        } else {
            received.status = "REJECTED";
        }
        ex.json(200, Collections.emptyMap());
    }

    private Application untreated(int from, int to) {
        for (Application application : applications) {
            if (application.from == from && application.to == to && application.status.equals("UNTREATED")) return application;
        }
        return null;
    }

    private Map<Integer, String> friendsOf(int userId) {
        Map<Integer, String> mine = friends.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<Integer, String>();
            friends.put(userId, mine);
        }
        return mine;
    }

    /** FriendInfo: userId, showName (the name the profile screens set, else the phone), iconPath, phone. */
    private Map<String, Object> info(Store.User user) {
        String name = store.names.get(user.id);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("userId", user.id);
        info.put("showName", name == null || name.isEmpty() ? user.phone : name);
        info.put("iconPath", user.iconPath);
        info.put("phone", user.phone);
        return info;
    }

    private static void refuse(Exchange ex, int status, String description) throws IOException {
        ex.json(status, Collections.singletonMap("description", description));
    }
}
