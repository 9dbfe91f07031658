/*
 * Stand-in for the v2 REST measurement paths: a user's blood-pressure readings, or a friend's
 * (/healthapi/users/{uid}/measures, /healthapi/users/{uid}/friends/{fid}/measures), between startTime
 * and endTime, with any of the given label ids (labels=3,5) when some are given; the reply holds them
 * by time with the highest systolic (maxMeasure) and the lowest diastolic (minMeasure) among them.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Measures implements StandInServer.Family {
    private static final Pattern PATH = Pattern.compile("/healthapi/users/(\\d+)(?:/friends/(\\d+))?/measures");
    private final Store store;

    public Measures(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.path);
        if (!m.matches() || !ex.method.equals("GET")) return false;
        int uid = Integer.parseInt(m.group(m.group(2) != null ? 2 : 1));
        if (store.byId(uid) == null) {
            ex.json(404, Collections.singletonMap("error", "user not found"));
            return true;
        }
        long start = Long.parseLong(ex.query.get("startTime"));
        long end = Long.parseLong(ex.query.get("endTime"));
        List<String> labels = ex.query.containsKey("labels") ? Arrays.asList(ex.query.get("labels").split(",")) : null;
        List<Store.Measure> found = new ArrayList<Store.Measure>();
        Store.Measure max = null, min = null;
        for (Store.Measure measure : store.measures) {
            if (measure.userId != uid || measure.time < start || measure.time > end || !hasAny(measure, labels)) continue;
            found.add(measure);
            if (max == null || measure.systolic > max.systolic) max = measure;
            if (min == null || measure.diastolic < min.diastolic) min = measure;
        }
        Collections.sort(found, new Comparator<Store.Measure>() {
            @Override
            public int compare(Store.Measure a, Store.Measure b) {
                return Long.compare(a.time, b.time);
            }
        });
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("measureResults", found);
        result.put("maxMeasure", max);
        result.put("minMeasure", min);
        ex.json(200, result);
        return true;
    }

    private static boolean hasAny(Store.Measure measure, List<String> labels) {
        if (labels == null) return true;
        for (Map<String, Object> label : measure.labelList) {
            if (labels.contains(String.valueOf(label.get("id")))) return true;
        }
        return false;
    }
}
