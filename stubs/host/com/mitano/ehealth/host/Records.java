/*
 * Stand-in for the health record paths: the old bean API's getUserInfoAndProfiles, addUserProfile and
 * modifyUserProfile (/healthapi/<name>, or /chinaapi/<name> as the record editor posts them; the JSON
 * comes as the name of a form field, or as the field `paras`, with the photos as multipart parts
 * `userHeadURL<i>`; the reply is {"s":{"state","message"}}, state "2" for an unknown session), the v2
 * DELETE /healthapi/users/{uid}/profiles/{id}, and the uploaded photos
 * (GET /healthapi/profiles/images/{id}.jpg). A record is either one of the user's blood-pressure
 * readings (Store.measures, condition type "0", type 血压) or a custom record kept here (condition
 * type "1", one of the custom types); both take their ids from the Store's shared counter. The list
 * is newest first and paged after the last row's time and id.
 */
package com.mitano.ehealth.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Records implements StandInServer.Family {
    /** The record types by measureId (1 is the readings, the others custom); 0 asks for all. */
    static final List<String> TYPES = Arrays.asList("", "血压", "化验", "影像", "处方", "体检", "其它");
    private static final Pattern DELETE = Pattern.compile("/healthapi/users/(\\d+)/profiles/(\\d+)");

    /** One custom record. */
    static class Profile {
        long id, checkTime;
        int userId;
        String name, describe;
        List<String> urls = new ArrayList<String>();
    }

    private final Store store;
    private final List<Profile> profiles = new ArrayList<Profile>();

    public Records(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        Matcher m = DELETE.matcher(ex.path);
        if (m.matches() && ex.method.equals("DELETE")) {
            Profile p = find(Integer.parseInt(m.group(1)), Long.parseLong(m.group(2)));
            if (p == null) {
                ex.json(404, Collections.singletonMap("error", "profile not found"));
            } else {
                profiles.remove(p);
                ex.reply(200, "text/plain;charset=UTF-8", "");
            }
            return true;
        }
        if (!ex.method.equals("POST") || !ex.path.matches("/(healthapi|chinaapi)/[^/]+")) return false;
        String name = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        if (!Arrays.asList("getUserInfoAndProfiles", "addUserProfile", "modifyUserProfile").contains(name)) return false;
        List<byte[]> files = new ArrayList<byte[]>();
        JsonObject in = JsonParser.parseString(json(ex, files)).getAsJsonObject();
        Store.User user = store.bySession(string(in, "session"));
        if (user == null) {
            ex.json(200, result("2", "请重新登录"));
        } else if (name.equals("getUserInfoAndProfiles")) {
            ex.json(200, list(user, in));
        } else {
            save(ex, user, in, files, name.equals("addUserProfile"));
        }
        return true;
    }

    /** Adds a record, or changes one: its type, time and text, the kept photo URLs and the new photos. */
    private void save(Exchange ex, Store.User user, JsonObject in, List<byte[]> files, boolean add) throws IOException {
        Profile p;
        if (add) {
            p = new Profile();
            p.id = store.nextId();
            p.userId = user.id;
        } else {
            p = find(user.id, in.get("measureProjectId").getAsLong());
            if (p == null) {
                ex.json(200, result("0", "档案不存在"));
                return;
            }
        }
        List<String> urls = new ArrayList<String>();
        for (byte[] file : files) {
            urls.add(store.keep(ex.host, "/healthapi/profiles/images/" + store.nextId() + ".jpg", "image/jpeg", file));
        }
        if (in.has("conditionUrlList") && !in.get("conditionUrlList").isJsonNull()) {
            for (int i = 0; i < in.get("imageSize").getAsInt(); i++) {
                urls.add(in.getAsJsonArray("conditionUrlList").get(i).getAsString());
            }
        }
        p.name = string(in, "measureProjectName");
        p.describe = string(in, "describeCondition");
        p.checkTime = in.get("checkTime").getAsLong();
        p.urls = urls;
        if (add) profiles.add(p);
        ex.json(200, result("1", add ? "添加成功" : "修改成功"));
    }

    /** RecordObject: the profile, its BMI, the types with their counts and one page of records. */
    private Map<String, Object> list(Store.User user, JsonObject in) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int[] counts = new int[TYPES.size()];
        for (Store.Measure measure : store.measures) {
            if (measure.userId != user.id) continue;
            counts[1]++;
            Map<String, Object> row = row(measure.id, "0", TYPES.get(1), measure.time);
            row.put("heartRate", String.valueOf(measure.heartRate));
            row.put("highPressure", String.valueOf(measure.systolic));
            row.put("lowTension", String.valueOf(measure.diastolic));
            row.put("labelList", measure.labelList);
            rows.add(row);
        }
        for (Profile p : profiles) {
            if (p.userId != user.id) continue;
            if (TYPES.indexOf(p.name) > 0) counts[TYPES.indexOf(p.name)]++;
            Map<String, Object> row = row(p.id, "1", p.name, p.checkTime);
            row.put("describeCondition", p.describe);
            row.put("conditionUrlList", p.urls);
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int byTime = Long.compare((Long) b.get("checkTime"), (Long) a.get("checkTime"));
                return byTime != 0 ? byTime : Long.compare((Long) b.get("measureProjectId"), (Long) a.get("measureProjectId"));
            }
        });
        int type = in.get("measureId").getAsInt();
        long lastId = in.get("measureProjectId").getAsLong();
        long lastTime = in.get("lastMeasureProjectTime").getAsLong();
        int size = in.get("pageSize").getAsInt() > 0 ? in.get("pageSize").getAsInt() : 10;
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            long time = (Long) row.get("checkTime"), id = (Long) row.get("measureProjectId");
            if (type != 0 && !TYPES.get(type).equals(row.get("measureProjectName"))) continue;
            if (lastId != 0 && (time > lastTime || time == lastTime && id >= lastId)) continue;
            if (page.size() < size) page.add(row);
        }
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (int i = 1; i < TYPES.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("measureId", i);
            t.put("measureName", TYPES.get(i));
            t.put("measureTimes", String.valueOf(counts[i]));
            t.put("measureType", i == 1 ? "0" : "1");
            types.add(t);
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("name", store.names.containsKey(user.id) ? store.names.get(user.id) : "");
        info.put("height", plain(user.height));
        info.put("weight", plain(user.weight));
        info.put("userHeadURL", user.iconPath);
        Map<String, Object> out = result("1", "");
        out.put("mInfo", info);
        double meters = user.height / 100;
        out.put("bmi", String.format(Locale.ROOT, "%.2f", meters > 0 ? user.weight / (meters * meters) : 0));
        out.put("bodySituationList", types);
        out.put("physicalSignMeasureList", page);
        return out;
    }

    private static Map<String, Object> row(long id, String conditionType, String name, long time) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("measureProjectId", id);
        row.put("conditionType", conditionType);
        row.put("measureProjectName", name);
        row.put("checkTime", time);
        row.put("conditionUrlList", Collections.emptyList());
        return row;
    }

    private Profile find(int userId, long id) {
        for (Profile p : profiles) if (p.id == id && p.userId == userId) return p;
        return null;
    }

    /** The request's JSON: the `paras` field (url-encoded or multipart, its file parts into files), else the first field's name. */
    private static String json(Exchange ex, List<byte[]> files) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        Map<String, String> form = UserPlatform.multipart(ex, parts);
        files.addAll(parts.values());
        return form.containsKey("paras") ? form.get("paras") : form.keySet().iterator().next();
    }

    private static Map<String, Object> result(String state, String message) {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("state", state);
        s.put("message", message);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("s", s);
        return out;
    }

    private static String string(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
