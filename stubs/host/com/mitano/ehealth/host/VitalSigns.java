/*
 * Stand-in for the vital-sign SDK's server (cn.gartevo.xhealth: https://<xhealth.server.host>:<port>/...).
 * A POST body is {"data": JSON text, "key": checksum}; the reply's "status" is what the SDK reads.
 * checkauth always refuses: the SDK's licence check stays in force. generateUserId hands out one id per
 * key; adduser, addphoneinfo, addvitalsigndata, addsensedata and addexception keep what they get and
 * answer "success"; camerasigns holds no sign for any phone model and answers "not support".
 */
package com.mitano.ehealth.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VitalSigns implements StandInServer.Family {
    /** Users by userid, phone records by phoneInfoKey. */
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> phones = new LinkedHashMap<String, JsonObject>();
    private final List<JsonElement> vitalSigns = new ArrayList<JsonElement>();
    private final List<JsonElement> senseData = new ArrayList<JsonElement>();
    private final List<JsonElement> exceptions = new ArrayList<JsonElement>();
    /** Ids handed out by generateUserId, by the key asked with. */
    private final Map<String, Integer> userIds = new LinkedHashMap<String, Integer>();

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.is("GET", "/generateUserId")) {
            String key = ex.query.get("key");
            if (key == null || key.isEmpty()) return status(ex, "fail");
            if (!userIds.containsKey(key)) userIds.put(key, userIds.size() + 1);
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("status", "success");
            out.put("userId", userIds.get(key));
            ex.json(200, out);
            return true;
        }
        if (!ex.method.equals("POST")) return false;
        JsonElement data;
        switch (ex.path) {
            case "/checkauth": case "/adduser": case "/addphoneinfo": case "/camerasigns":
            case "/addvitalsigndata": case "/addsensedata": case "/addexception":
                try {
                    data = JsonParser.parseString(JsonParser.parseString(ex.text()).getAsJsonObject()
                            .get("data").getAsString());
                } catch (RuntimeException e) {
                    return status(ex, "fail");
                }
                break;
            default:
                return false;
        }
        switch (ex.path) {
            case "/checkauth": return status(ex, "fail");
            case "/adduser": users.put(Passport.string(data.getAsJsonObject(), "userid"), data.getAsJsonObject()); break;
            case "/addphoneinfo": phones.put(Passport.string(data.getAsJsonObject(), "phoneInfoKey"), data.getAsJsonObject()); break;
            case "/camerasigns": return status(ex, "not support");
            case "/addvitalsigndata": for (JsonElement e : data.getAsJsonArray()) vitalSigns.add(e); break;
            case "/addsensedata": senseData.add(data); break;
            default: exceptions.add(data); break;
        }
        return status(ex, "success");
    }

    private static boolean status(Exchange ex, String status) throws IOException {
        ex.json(200, Collections.singletonMap("status", status));
        return true;
    }
}
