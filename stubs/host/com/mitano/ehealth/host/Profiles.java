/*
 * Stand-in for the paths the account, record, label and friend screens read: the old API's profile
 * (getUserInfo), labels (getMeasurementLabels) and health record (getUserInfoAndProfiles: profile, BMI,
 * the record types with their counts, one page of entries after a cursor), under /chinaapi/ or
 * /healthapi/, whose JSON arrives as the name of a form field and whose reply carries s.state ("1"
 * done, "2" session unknown); and the v2 paths of a user's labels (/healthapi/users/{id}/labels),
 * friends (/healthapi/users/{id}/friends) and the friend requests made to the user
 * (/healthapi/users/{id}/friends/application), all from the Store. The old API's gender codes are
 * the app's own (UserdataActivity, EditUserdataActivity): "M" 女, "W" 男.
 */
package com.mitano.ehealth.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Profiles implements StandInServer.Family {
    private static final Pattern OLD = Pattern.compile("/(?:chinaapi|healthapi)/(getUserInfo|getMeasurementLabels|getUserInfoAndProfiles)");
    private static final Pattern USER = Pattern.compile("/healthapi/users/(\\d+)/(labels|friends|friends/application)");
    private final Store store;

    public Profiles(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        Matcher m = OLD.matcher(ex.path);
        if (m.matches() && ex.method.equals("POST")) {
            JsonObject in = oldRequest(ex);
            Store.User user = store.bySession(Passport.string(in, "session"));
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("s", state(user == null ? "2" : "1", user == null ? "登录已过期，请重新登录" : ""));
            if (user != null) {
                switch (m.group(1)) {
                    case "getUserInfo": out.put("mInfo", oldUserInfo(user)); break;
                    case "getMeasurementLabels": out.put("labelList", labelsOf(user.id)); break;
                    default: record(user, in, out);
                }
            }
            ex.json(200, out);
            return true;
        }
        m = USER.matcher(ex.path);
        if (!m.matches() || !ex.method.equals("GET")) return false;
        int uid = Integer.parseInt(m.group(1));
        if (store.byId(uid) == null) {
            ex.json(404, Collections.singletonMap("error", "user not found"));
        } else if (m.group(2).equals("labels")) {
            ex.json(200, labelsOf(uid));
        } else if (m.group(2).equals("friends")) {
            List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
            for (Store.Friendship f : store.friendships) {
                if (!f.status.equals("AGREED") || (f.applicant != uid && f.target != uid)) continue;
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                record.put("info", friendInfo(store.byId(f.applicant == uid ? f.target : f.applicant)));
                record.put("remarkName", f.applicant == uid ? f.applicantRemark : f.targetRemark);
                friends.add(record);
            }
            ex.json(200, friends);
        } else {
            List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
            for (Store.Friendship f : store.friendships) {
                if (f.target != uid) continue;
                Map<String, Object> application = new LinkedHashMap<String, Object>();
                application.put("friendInfo", friendInfo(store.byId(f.applicant)));
                application.put("status", f.status);
                applications.add(application);
            }
            ex.json(200, applications);
        }
        return true;
    }

    /** The health record: profile, BMI, labels, the record types with counts, and one page of entries, newest first. */
    private void record(Store.User user, JsonObject in, Map<String, Object> out) {
        Map<String, Object> info = oldUserInfo(user);
        // Records.UserInfo holds the birthday as an int, too small for milliseconds: the record leaves it out.
        info.remove("birthday");
        out.put("mInfo", info);
        double metres = user.height / 100;
        out.put("bmi", String.format(Locale.ROOT, "%.1f", user.weight / (metres * metres)));
        out.put("labelList", labelsOf(user.id));
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        for (Store.Measure measure : store.measures) {
            if (measure.userId == user.id) entries.add(entry(measure));
        }
        Collections.sort(entries, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("checkTime"), (Long) a.get("checkTime"));
            }
        });
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < store.recordTypes.size(); i++) {
            int count = 0;
            for (Map<String, Object> entry : entries) if (store.recordTypes.get(i).equals(entry.get("measureProjectName"))) count++;
            Map<String, Object> type = new LinkedHashMap<String, Object>();
            type.put("measureId", i + 1);
            type.put("measureName", store.recordTypes.get(i));
            type.put("measureTimes", String.valueOf(count));
            type.put("measureType", i == 0 ? "0" : "1");
            types.add(type);
        }
        out.put("bodySituationList", types);
        int measureId = in.has("measureId") ? in.get("measureId").getAsInt() : 0;
        if (measureId > 0 && measureId <= store.recordTypes.size()) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (!store.recordTypes.get(measureId - 1).equals(entries.get(i).get("measureProjectName"))) entries.remove(i);
            }
        }
        // The cursor is the last entry shown (its id and condition type); the page starts after it.
        int last = in.has("measureProjectId") ? in.get("measureProjectId").getAsInt() : 0;
        int from = 0;
        for (int i = 0; last != 0 && i < entries.size(); i++) {
            Map<String, Object> entry = entries.get(i);
            if (entry.get("measureProjectId").equals(last) && entry.get("conditionType").equals(Passport.string(in, "conditionType"))) from = i + 1;
        }
        int size = in.has("pageSize") && in.get("pageSize").getAsInt() > 0 ? in.get("pageSize").getAsInt() : entries.size();
        out.put("physicalSignMeasureList", new ArrayList<Map<String, Object>>(entries.subList(from, Math.min(from + size, entries.size()))));
    }

    /** A measured reading as a record entry (PhysicalSignMeasure, conditionType "0"), under the id it has in the v2 API. */
    private Map<String, Object> entry(Store.Measure measure) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("measureProjectId", (int) measure.id);
        entry.put("measureProjectName", store.recordTypes.get(0));
        entry.put("heartRate", String.valueOf(measure.heartRate));
        entry.put("highPressure", String.valueOf(measure.systolic));
        entry.put("lowTension", String.valueOf(measure.diastolic));
        entry.put("checkTime", measure.time);
        entry.put("describeCondition", "");
        entry.put("conditionUrlList", new ArrayList<String>());
        entry.put("conditionType", "0");
        entry.put("labelList", measure.labelList);
        return entry;
    }

    private List<Store.Label> labelsOf(int userId) {
        List<Store.Label> labels = new ArrayList<Store.Label>();
        for (Store.Label label : store.labels) if (label.userId == userId) labels.add(label);
        return labels;
    }

    /** Userdata.Data: the birthday in milliseconds, height and weight as text. */
    static Map<String, Object> oldUserInfo(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("userHeadURL", user.iconPath);
        info.put("name", user.name);
        info.put("gender", "FEMALE".equals(user.gender) ? "M" : "W");
        info.put("height", number(user.height));
        info.put("weight", number(user.weight));
        info.put("birthday", LocalDate.parse(user.birthday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return info;
    }

    /** FriendInfo: the name shown is the nickname, else the phone. */
    private static Map<String, Object> friendInfo(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("userId", user.id);
        info.put("showName", user.name.isEmpty() ? user.phone : user.name);
        info.put("iconPath", user.iconPath);
        info.put("phone", user.phone);
        return info;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static Map<String, String> state(String state, String message) {
        Map<String, String> s = new LinkedHashMap<String, String>();
        s.put("state", state);
        s.put("message", message);
        return s;
    }

    /** The old API's request: its JSON is the name of the form's one field. */
    static JsonObject oldRequest(Exchange ex) {
        try {
            return JsonParser.parseString(ex.form().keySet().iterator().next()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
