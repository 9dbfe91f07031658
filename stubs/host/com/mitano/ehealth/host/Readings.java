/*
 * Stand-in for saving a blood-pressure reading through the old API (/healthapi/addHTNAndHRMeasurement,
 * the JSON of SaveMesureResult sent as a form field name). A saved reading goes into the store's
 * measures with a shared id, so that the v2 /users/{uid}/measures (Measures) reads it back with its
 * labels. The server's own labels are put in the store at start; a label new to the user (the phone
 * gives hand-made ones id 1) becomes one of the user's, with its own id. History lists them.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Readings implements StandInServer.Family {
    private final Store store;

    public Readings(Store store) {
        this.store = store;
        for (String title : new String[]{"晨起", "饭后", "运动后", "服药后", "睡前"}) {
            addLabel(0, title, "", 0);
        }
    }

    private synchronized Store.Label addLabel(int userId, String title, String describe, int style) {
        Store.Label label = new Store.Label();
        label.id = store.nextId();
        label.userId = userId;
        label.labelTitle = title;
        label.labelDescribe = describe;
        label.labelStyle = style;
        store.labels.add(label);
        return label;
    }

    /** The user's label of that title; a title the user has not had yet becomes a new label. */
    private synchronized Store.Label label(int userId, Map<?, ?> sent) {
        String title = String.valueOf(sent.get("labelTitle"));
        for (Store.Label label : store.labels) {
            if ((label.userId == 0 || label.userId == userId) && label.labelTitle.equals(title)) return label;
        }
        Object style = sent.get("labelStyle");
        return addLabel(userId, title, sent.get("labelDescribe") == null ? "" : String.valueOf(sent.get("labelDescribe")),
                style == null ? 0 : ((Number) style).intValue());
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.is("POST", "/healthapi/addHTNAndHRMeasurement")) {
            Map<?, ?> sent = Exchange.GSON.fromJson(ex.form().keySet().iterator().next(), Map.class);
            Store.User user = store.bySession((String) sent.get("session"));
            if (user == null) {
                ex.json(200, result("0", "请重新登录"));
                return true;
            }
            Store.Measure measure = new Store.Measure();
            measure.userId = user.id;
            measure.systolic = Integer.parseInt((String) sent.get("highPressure"));
            measure.diastolic = Integer.parseInt((String) sent.get("lowTension"));
            measure.heartRate = Integer.parseInt((String) sent.get("heartRate"));
            measure.time = ((Number) sent.get("checkTime")).longValue();
            if (sent.get("labelList") != null) {
                for (Object l : (List<?>) sent.get("labelList")) {
                    Store.Label label = label(user.id, (Map<?, ?>) l);
                    Map<String, Object> shown = new LinkedHashMap<String, Object>();
                    shown.put("id", label.id);
                    shown.put("labelTitle", label.labelTitle);
                    shown.put("labelDescribe", label.labelDescribe);
                    shown.put("labelStyle", label.labelStyle);
                    measure.labelList.add(shown);
                }
            }
            synchronized (store) {
                measure.id = store.nextId();
                store.measures.add(measure);
            }
            ex.json(200, result("1", "保存成功"));
            return true;
        }
        return false;
    }

    private static Map<String, Object> result(String state, String message) {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("state", state);
        s.put("message", message);
        return Collections.<String, Object>singletonMap("s", s);
    }
}
