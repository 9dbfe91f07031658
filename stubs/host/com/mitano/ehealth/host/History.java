/*
 * Stand-in for the paths of the history and label screens, on the readings and labels the Store
 * holds: the old API's relabelling of a reading (/healthapi/modifyHTNAndHRMeasurement, the JSON of a
 * ModifyRecord sent as a form field's name, measureProjectId being the reading's id), the v2 deletion
 * of a reading (DELETE /healthapi/users/{uid}/measures/{id}) and the user's labels, the server's own
 * (userId 0) and the user's (v2 /healthapi/users/{uid}/labels; /chinaapi/getMeasurementLabels for the
 * session in the form field's JSON, answered as bean.Labels with state "1").
 */
package com.mitano.ehealth.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class History implements StandInServer.Family {
    private static final Pattern MEASURE = Pattern.compile("/healthapi/users/(\\d+)/measures/(\\d+)");
    private static final Pattern LABELS = Pattern.compile("/healthapi/users/(\\d+)/labels");
    private final Store store;

    public History(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        Matcher m = MEASURE.matcher(ex.path);
        if (ex.method.equals("DELETE") && m.matches()) {
            Store.Measure measure = find(Integer.parseInt(m.group(1)), Long.parseLong(m.group(2)));
            if (measure == null) {
                ex.json(404, Collections.singletonMap("error", "measure not found"));
            } else {
                store.measures.remove(measure);
                ex.reply(204, "text/plain", "");
            }
            return true;
        }
        m = LABELS.matcher(ex.path);
        if (ex.method.equals("GET") && m.matches()) {
            if (store.byId(Integer.parseInt(m.group(1))) == null) {
                ex.json(404, Collections.singletonMap("error", "user not found"));
            } else {
                ex.json(200, labels(Integer.parseInt(m.group(1))));
            }
            return true;
        }
        if (ex.is("POST", "/healthapi/modifyHTNAndHRMeasurement")) {
            JsonObject in = formJson(ex);
            Store.User user = store.bySession(Passport.string(in, "session"));
            Store.Measure measure = user == null ? null : find(user.id, in.get("measureProjectId").getAsLong());
            if (measure == null) {
                ex.json(200, state(user == null ? "请先登录" : "没有这条记录", "0"));
                return true;
            }
            measure.labelList.clear();
            if (in.has("labelList") && in.get("labelList").isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray("labelList")) {
                    JsonObject label = e.getAsJsonObject();
                    Map<String, Object> kept = new LinkedHashMap<String, Object>();
                    kept.put("id", label.get("id").getAsInt());
                    kept.put("labelTitle", Passport.string(label, "labelTitle"));
                    kept.put("labelDescribe", Passport.string(label, "labelDescribe"));
                    kept.put("labelStyle", label.has("labelStyle") ? label.get("labelStyle").getAsInt() : 0);
                    measure.labelList.add(kept);
                }
            }
            ex.json(200, state("修改成功", "1"));
            return true;
        }
        if (ex.is("POST", "/chinaapi/getMeasurementLabels")) {
            Store.User user = store.bySession(Passport.string(formJson(ex), "session"));
            Map<String, Object> out = state(user == null ? "请先登录" : "", user == null ? "0" : "1");
            if (user != null) out.put("labelList", labels(user.id));
            ex.json(200, out);
            return true;
        }
        return false;
    }

    private Store.Measure find(int userId, long id) {
        for (Store.Measure measure : store.measures) {
            if (measure.userId == userId && measure.id == id) return measure;
        }
        return null;
    }

    private List<Store.Label> labels(int userId) {
        List<Store.Label> found = new ArrayList<Store.Label>();
        for (Store.Label label : store.labels) {
            if (label.userId == 0 || label.userId == userId) found.add(label);
        }
        return found;
    }

    /** The old API's form: one field whose name is the JSON. */
    private static JsonObject formJson(Exchange ex) {
        Iterator<String> names = ex.form().keySet().iterator();
        return names.hasNext() ? JsonParser.parseString(names.next()).getAsJsonObject() : new JsonObject();
    }

    private static Map<String, Object> state(String message, String state) {
        Map<String, String> s = new LinkedHashMap<String, String>();
        s.put("state", state);
        s.put("message", message);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("s", s);
        return out;
    }
}
