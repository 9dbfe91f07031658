/*
 * Stand-in for the passport servlets (https://passport.service.example/userapi/*): the form carries
 * appID, session and param = SecurityUtils.encrypt(JSON); the reply is SecurityUtils.encrypt(JSON)
 * with state "0" on success, any other state with a message. One case per servlet.
 */
package com.mitano.ehealth.host;

import com.mitano.ehealth.utils.SecurityUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

public class Passport implements StandInServer.Family {
    private final Store store;

    public Passport(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (!ex.host.equals("passport.service.example") || !ex.path.startsWith("/userapi/")) return false;
        JsonObject in;
        try {
            in = JsonParser.parseString(SecurityUtils.decrypt(ex.form().get("param"))).getAsJsonObject();
        } catch (Exception e) {
            ex.reply(400, "text/plain", "bad param");
            return true;
        }
        JsonObject out;
        switch (ex.path.substring("/userapi/".length())) {
            case "appUserLoginServlet": out = login(in); break;
            default: return false;
        }
        ex.reply(200, "text/plain;charset=UTF-8", SecurityUtils.encrypt(out.toString()));
        return true;
    }

    /** phoneNumber, password: a new session. */
    private JsonObject login(JsonObject in) {
        Store.User user = store.byPhone(string(in, "phoneNumber"));
        if (user == null) return state("1", "该手机号尚未注册");
        if (!user.password.equals(string(in, "password"))) return state("1", "密码错误");
        JsonObject out = state("0", "登录成功");
        out.addProperty("session", store.newSession(user));
        return out;
    }

    static JsonObject state(String state, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("state", state);
        out.addProperty("message", message);
        return out;
    }

    static String string(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }
}
