/*
 * Stand-in for the v2 REST account paths (ServiceFactory's base URL, /healthapi/users/...): the user of
 * a session. Also answers the old API's copy of /users/session, which carries dummy signing headers.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Users implements StandInServer.Family {
    private final Store store;

    public Users(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.is("GET", "/healthapi/users/session")) {
            Store.User user = store.bySession(ex.query.get("sessionId"));
            if (user == null) {
                ex.json(404, Collections.singletonMap("error", "session not found"));
            } else {
                ex.json(200, userInfo(user));
            }
            return true;
        }
        return false;
    }

    /** NewUserInfo: id, name, gender, weight, height, birthday (yyyy-MM-dd), iconPath. */
    private Map<String, Object> userInfo(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("id", user.id);
        info.put("name", store.names.get(user.id));
        info.put("gender", user.gender);
        info.put("weight", user.weight);
        info.put("height", user.height);
        info.put("birthday", user.birthday);
        info.put("iconPath", user.iconPath);
        return info;
    }
}
