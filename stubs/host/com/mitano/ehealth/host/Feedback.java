/*
 * Stand-in for the feedback call of the old API: POST /healthapi/addUserSuggestion, the whole form one
 * field named by the JSON {session, suggestion, uptime}. The text is kept in the Store under the
 * account of the session; the reply is {s: {state, message}}, state "1" when kept.
 */
package com.mitano.ehealth.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class Feedback implements StandInServer.Family {
    private final Store store;

    public Feedback(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (!ex.is("POST", "/healthapi/addUserSuggestion")) return false;
        JsonObject in;
        try {
            in = JsonParser.parseString(ex.form().keySet().iterator().next()).getAsJsonObject();
        } catch (RuntimeException e) {
            in = new JsonObject();
        }
        Store.User user = store.bySession(Passport.string(in, "session"));
        String text = Passport.string(in, "suggestion");
        JsonObject s;
        if (user == null) {
            s = Passport.state("2", "登录已失效，请重新登录");
        } else if (text.isEmpty()) {
            s = Passport.state("0", "建议不能为空");
        } else {
            synchronized (store) {
                if (!store.suggestions.containsKey(user.id)) store.suggestions.put(user.id, new ArrayList<String>());
                store.suggestions.get(user.id).add(text);
            }
            s = Passport.state("1", "提交成功");
        }
        ex.json(200, Collections.singletonMap("s", s));
        return true;
    }
}
