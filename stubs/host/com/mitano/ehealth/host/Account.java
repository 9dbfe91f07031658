/*
 * Stand-in for the app's own account calls besides log in: the passport servlets of registration, SMS
 * codes, forgotten and changed password (https://passport.service.example/userapi/*, param =
 * SecurityUtils.encrypt(JSON), reply encrypted with state "0" on success), the log out servlet
 * (http://passport.portal.example/api/appUserLogoutServlet, same encoding) and the profile calls of the
 * old API (/chinaapi/getUserInfo, /chinaapi/ or /healthapi/modifyUserInfo: plain JSON with s.state
 * "1" on success), on the Store's accounts. SMS codes are made here and kept until used; smsCode reads
 * them as the phone would show them. Uploaded avatars are kept and served back from their URL.
 */
package com.mitano.ehealth.host;

import com.mitano.ehealth.utils.SecurityUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Account implements StandInServer.Family {
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final String HEADS = "/chinaapi/userhead/";
    private final Store store;
    /** Per account id: the name the profile screens set (the store's, which the health record shows too). */
    private final Map<Integer, String> names;
    private static final Random RANDOM = new Random();

    public Account(Store store) {
        this.store = store;
        this.names = store.names;
    }

    /** The last SMS code sent to the phone and not yet used, or null. */
    public static String smsCode(String phone) {
        synchronized (CODES) {
            return CODES.get(phone);
        }
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.path.equals("/chinaapi/getUserInfo") || ex.path.matches("/(chinaapi|healthapi)/modifyUserInfo")) {
            ex.json(200, profile(ex));
            return true;
        }
        String servlet;
        if (ex.host.equals("passport.service.example") && ex.path.startsWith("/userapi/")) {
            servlet = ex.path.substring("/userapi/".length());
        } else if (ex.is("POST", "/api/appUserLogoutServlet") && ex.host.equals("passport.portal.example")) {
            servlet = "appUserLogoutServlet";
        } else {
            return false;
        }
        JsonObject in;
        try {
            in = JsonParser.parseString(SecurityUtils.decrypt(ex.form().get("param"))).getAsJsonObject();
        } catch (Exception e) {
            ex.reply(400, "text/plain", "bad param");
            return true;
        }
        JsonObject out;
        switch (servlet) {
            case "appSendCheckCodeServlet": out = sendCode(in); break;
            case "appUserRegisterServlet": out = register(in); break;
            case "appFindPasswordServlet": out = findPassword(in); break;
            case "appModefyPasswordServlet": out = changePassword(in); break;
            case "appUserLogoutServlet": out = logout(in); break;
            default: return false;
        }
        ex.reply(200, "text/plain;charset=UTF-8", SecurityUtils.encrypt(out.toString()));
        return true;
    }

    /** phoneNumber, type ("1" registration: a new phone; "3" forgotten password: a registered one). */
    private JsonObject sendCode(JsonObject in) {
        String phone = Passport.string(in, "phoneNumber");
        boolean registered = store.byPhone(phone) != null;
        if ("1".equals(Passport.string(in, "type")) && registered) return Passport.state("1", "该手机号已注册");
        if ("3".equals(Passport.string(in, "type")) && !registered) return Passport.state("1", "该手机号尚未注册");
        return sendTo(phone);
    }

    /** A new six-digit code for the phone, kept until used (the account library's servlets share them). */
    static JsonObject sendTo(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (CODES) {
            CODES.put(phone, code);
        }
        System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
        return Passport.state("0", "验证码已发送");
    }

    /** phoneNumber, verifyCode: true and the code used up when it is the one sent to the phone. */
    static boolean useCode(JsonObject in) {
        synchronized (CODES) {
            String phone = Passport.string(in, "phoneNumber");
            if (!Passport.string(in, "verifyCode").equals(CODES.get(phone))) return false;
            CODES.remove(phone);
            return true;
        }
    }

    /** phoneNumber, password, verifyCode: a new account, logged in. */
    private JsonObject register(JsonObject in) {
        if (store.byPhone(Passport.string(in, "phoneNumber")) != null) return Passport.state("1", "该手机号已注册");
        if (!useCode(in)) return Passport.state("1", "验证码错误");
        Store.User user = store.addUser(Passport.string(in, "phoneNumber"), Passport.string(in, "password"));
        JsonObject out = Passport.state("0", "注册成功");
        out.addProperty("session", store.newSession(user));
        return out;
    }

    /** phoneNumber, verifyCode, newPassword. */
    private JsonObject findPassword(JsonObject in) {
        Store.User user = store.byPhone(Passport.string(in, "phoneNumber"));
        if (user == null) return Passport.state("1", "该手机号尚未注册");
        if (!useCode(in)) return Passport.state("1", "验证码错误");
        user.password = Passport.string(in, "newPassword");
        return Passport.state("0", "密码已重置");
    }

    /** session, newPassword: the session stays valid and is given back. */
    private JsonObject changePassword(JsonObject in) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return Passport.state("2", "登录已失效，请重新登录");
        user.password = Passport.string(in, "newPassword");
        JsonObject out = Passport.state("0", "密码修改成功");
        out.addProperty("session", user.session);
        return out;
    }

    /** session: the session ends. */
    private JsonObject logout(JsonObject in) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return Passport.state("2", "登录已失效，请重新登录");
        user.session = null;
        return Passport.state("0", "已退出登录");
    }

    /**
     * getUserInfo: the whole form is one field named by the JSON {session}; the reply's mInfo is the
     * profile. modifyUserInfo: multipart, paras = JSON {session, name, gender, height, weight, birthday
     * (ms)} and the file part userHeadURL. The screens show gender "M" as 女 and send 女 as "M".
     */
    private Map<String, Object> profile(Exchange ex) {
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> form = UserPlatform.multipart(ex, files);
        JsonObject in;
        try {
            String json = form.containsKey("paras") ? form.get("paras") : form.keySet().iterator().next();
            in = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            in = new JsonObject();
        }
        Store.User user = store.bySession(Passport.string(in, "session"));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        Map<String, String> s = new LinkedHashMap<String, String>();
        out.put("s", s);
        if (user == null) {
            s.put("state", "2");
            s.put("message", "登录已失效，请重新登录");
            return out;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        if (ex.path.endsWith("/modifyUserInfo")) {
            names.put(user.id, Passport.string(in, "name"));
            user.gender = "M".equals(Passport.string(in, "gender")) ? "FEMALE" : "MALE";
            user.height = Double.parseDouble(Passport.string(in, "height"));
            user.weight = Double.parseDouble(Passport.string(in, "weight"));
            if (in.has("birthday") && in.get("birthday").getAsLong() != 0) {
                user.birthday = day.format(in.get("birthday").getAsLong());
            }
            if (files.containsKey("userHeadURL")) {
                user.iconPath = store.keep(ex.host, HEADS + user.id + "-" + System.nanoTime() + ".jpg",
                        "image/jpeg", files.get("userHeadURL"));
            }
            s.put("state", "1");
            s.put("message", "修改成功");
            return out;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("userHeadURL", user.iconPath);
        info.put("name", names.containsKey(user.id) ? names.get(user.id) : "");
        info.put("gender", "FEMALE".equals(user.gender) ? "M" : "W");
        info.put("height", String.valueOf(user.height));
        info.put("weight", String.valueOf(user.weight));
        try {
            info.put("birthday", day.parse(user.birthday).getTime());
        } catch (ParseException e) {
            info.put("birthday", 0);
        }
        s.put("state", "1");
        s.put("message", "查询成功");
        out.put("mInfo", info);
        return out;
    }
}
