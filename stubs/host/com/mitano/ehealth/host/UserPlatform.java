/*
 * Stand-in for the user platform's servlets that lib_userplatform calls
 * (http://passport.userplatform.example/api/*, https://passport.platform.example/chinaapi/*), on the
 * accounts and sessions of the Store that the app's own passport log in uses. The form carries appID and
 * param = AesUtils.Encrypt(JSON); the reply is AesUtils.Encrypt(JSON) with state "0" on success, "1" with
 * a message when refused, "2" when the session is not (or no longer) valid. An uploaded icon is kept and
 * served back (GET) at the headiconURL the profile then gives. SMS codes are Account's (made and
 * printed there, as the phone would show them). The profile upload (appModefyUserInfoServlet) is multipart and
 * sent by Apache's DefaultHttpClient, which ignores the proxy settings: with jdk.net.hosts.file mapping
 * the host to 127.0.0.1, a listener on 127.0.0.1:443 passes it through the CONNECT tunnel.
 */
package com.mitano.ehealth.host;

import com.mitano.lib_userplatform.common.AesUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserPlatform implements StandInServer.Family {
    private final Store store;
    /** Per account id: the platform's own profile fields (nickName, postCode, certificateType). */
    private final Map<Integer, Map<String, String>> profiles = new HashMap<Integer, Map<String, String>>();
    /** "from:userID" of a third-party log in to its account id. */
    private final Map<String, Integer> thirdParty = new HashMap<String, Integer>();

    public UserPlatform(Store store) {
        this.store = store;
        listenOn443();
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        String servlet;
        if (ex.host.equals("passport.userplatform.example") && ex.path.startsWith("/api/")) {
            servlet = ex.path.substring("/api/".length());
        } else if (ex.host.equals("passport.platform.example") && ex.path.startsWith("/chinaapi/")) {
            servlet = ex.path.substring("/chinaapi/".length());
        } else {
            return false;
        }
        if (!servlet.matches("app\\w+Servlet")) return false;
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> form = multipart(ex, files);
        JsonObject in;
        try {
            in = JsonParser.parseString(AesUtils.Decrypt(form.get("param"), null)).getAsJsonObject();
        } catch (Exception e) {
            ex.reply(400, "text/plain", "bad param");
            return true;
        }
        JsonObject out;
        switch (servlet) {
            case "appSendCheckCodeServlet": out = Account.sendTo(Passport.string(in, "phoneNumber")); break;
            case "appUserRegisterServlet": out = register(in); break;
            case "appUserLogonServlet": out = login(in); break;
            case "appThe3UserLogonServlet": out = thirdLogin(in); break;
            case "appFindPasswordServlet": out = findPassword(in); break;
            case "appModefyPasswordServlet": out = changePassword(in); break;
            case "appModefyUserNameServlet": out = changeNickName(in); break;
            case "appGetUserInfoServlet": out = userInfo(in); break;
            case "appModefyUserInfoServlet": out = changeUserInfo(in, files.get("headiconURL"), ex.host); break;
            case "appUserLogoutServlet": out = logout(in); break;
            case "appValidateSidServlet": out = validate(in); break;
            default: return false;
        }
        try {
            ex.reply(200, "text/plain;charset=UTF-8", AesUtils.Encrypt(out.toString(), null));
        } catch (Exception e) {
            throw new IOException(e);
        }
        return true;
    }

    /** phoneNumber, password, verifyCode: a new account. */
    private JsonObject register(JsonObject in) {
        if (store.byPhone(Passport.string(in, "phoneNumber")) != null) return Passport.state("1", "该手机号已注册");
        if (!Account.useCode(in)) return Passport.state("1", "验证码错误");
        store.addUser(Passport.string(in, "phoneNumber"), Passport.string(in, "password"));
        return Passport.state("0", "注册成功");
    }

    /** phoneNumber, password: a new session. */
    private JsonObject login(JsonObject in) {
        Store.User user = store.byPhone(Passport.string(in, "phoneNumber"));
        if (user == null) return Passport.state("1", "该手机号尚未注册");
        if (!user.password.equals(Passport.string(in, "password"))) return Passport.state("1", "密码错误");
        return session(user, "登录成功");
    }

    /** from, userID, nickname, headiconUrl: the account of that identity, made at its first log in. */
    private JsonObject thirdLogin(JsonObject in) {
        String key = Passport.string(in, "from") + ":" + Passport.string(in, "userID");
        Store.User user = thirdParty.containsKey(key) ? store.byId(thirdParty.get(key)) : null;
        if (user == null) {
            user = new Store.User();
            user.id = store.nextId();
            user.phone = "";
            user.password = "";
            user.iconPath = Passport.string(in, "headiconUrl");
            store.users.add(user);
            thirdParty.put(key, user.id);
            profile(user).put("nickName", Passport.string(in, "nickname"));
        }
        return session(user, "登录成功");
    }

    /** phoneNumber, verifyCode, newPassword. */
    private JsonObject findPassword(JsonObject in) {
        Store.User user = store.byPhone(Passport.string(in, "phoneNumber"));
        if (user == null) return Passport.state("1", "该手机号尚未注册");
        if (!Account.useCode(in)) return Passport.state("1", "验证码错误");
        user.password = Passport.string(in, "newPassword");
        return Passport.state("0", "密码已重置");
    }

    /** session, newPassword. */
    private JsonObject changePassword(JsonObject in) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return expired();
        user.password = Passport.string(in, "newPassword");
        return Passport.state("0", "密码修改成功");
    }

    /** session, nickName. */
    private JsonObject changeNickName(JsonObject in) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return expired();
        profile(user).put("nickName", Passport.string(in, "nickName"));
        return Passport.state("0", "昵称修改成功");
    }

    /** session: userInfo {phoneNumber, nickName, sex, birthday, postCode, certificateType, headiconURL}. */
    private JsonObject userInfo(JsonObject in) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return expired();
        JsonObject info = new JsonObject();
        info.addProperty("phoneNumber", user.phone);
        info.addProperty("nickName", profile(user).get("nickName"));
        info.addProperty("sex", "FEMALE".equals(user.gender) ? "0" : "MALE".equals(user.gender) ? "1" : "2");
        info.addProperty("birthday", user.birthday);
        info.addProperty("postCode", profile(user).get("postCode"));
        info.addProperty("certificateType", profile(user).get("certificateType"));
        info.addProperty("headiconURL", user.iconPath);
        JsonObject out = Passport.state("0", "查询成功");
        out.add("userInfo", info);
        return out;
    }

    /** session, userInfo {sex, birthday, postCode, certificateType}; the part headiconURL is the new icon. */
    private JsonObject changeUserInfo(JsonObject in, byte[] icon, String host) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return expired();
        JsonObject info = in.has("userInfo") ? in.getAsJsonObject("userInfo") : new JsonObject();
        String sex = Passport.string(info, "sex");
        if (!sex.isEmpty()) user.gender = "0".equals(sex) ? "FEMALE" : "1".equals(sex) ? "MALE" : "UNKNOWN";
        if (!Passport.string(info, "birthday").isEmpty()) user.birthday = Passport.string(info, "birthday");
        for (String field : Arrays.asList("postCode", "certificateType")) {
            if (!Passport.string(info, field).isEmpty()) profile(user).put(field, Passport.string(info, field));
        }
        if (icon != null) {
            user.iconPath = store.keep(host, "/chinaapi/headicon/" + user.id + "-" + System.nanoTime() + ".jpg",
                    "image/jpeg", icon);
        }
        return Passport.state("0", "修改成功");
    }

    /** session: the session ends. */
    private JsonObject logout(JsonObject in) {
        Store.User user = store.bySession(Passport.string(in, "session"));
        if (user == null) return expired();
        user.session = null;
        return Passport.state("0", "已退出");
    }

    /** session: "0" while it is the account's current session. */
    private JsonObject validate(JsonObject in) {
        return store.bySession(Passport.string(in, "session")) == null ? expired() : Passport.state("0", "session有效");
    }

    private JsonObject session(Store.User user, String message) {
        JsonObject out = Passport.state("0", message);
        out.addProperty("session", store.newSession(user));
        return out;
    }

    private static JsonObject expired() {
        return Passport.state("2", "登录已失效，请重新登录");
    }

    private Map<String, String> profile(Store.User user) {
        if (!profiles.containsKey(user.id)) profiles.put(user.id, new HashMap<String, String>());
        return profiles.get(user.id);
    }

    /** The fields of a url-encoded or multipart form; file parts go to files. */
    static Map<String, String> multipart(Exchange ex, Map<String, byte[]> files) {
        String type = ex.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) return ex.form();
        Map<String, String> form = new LinkedHashMap<String, String>();
        String body = new String(ex.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (head.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Passes each connection to 127.0.0.1:443 through the stand-in's CONNECT tunnel (https.proxyPort). */
    private static void listenOn443() {
        final ServerSocket socket;
        try {
            socket = new ServerSocket(443, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            System.out.println("[stand-in] 127.0.0.1:443 not available (" + e.getMessage() + "): profile uploads will fail");
            return;
        }
        StandInServer.daemon(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    StandInServer.daemon(() -> forward(client), "stand-in 443");
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in 443");
    }

    private static void forward(Socket client) {
        try (Socket c = client; Socket tunnel = new Socket(InetAddress.getLoopbackAddress(),
                Integer.parseInt(System.getProperty("https.proxyPort")))) {
            OutputStream up = tunnel.getOutputStream();
            up.write("CONNECT passport.platform.example:443 HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            InputStream down = tunnel.getInputStream();
            for (int crlf = 0; crlf < 4; ) {
                int b = down.read();
                if (b < 0) return;
                crlf = (b == '\r' && crlf % 2 == 0) || (b == '\n' && crlf % 2 == 1) ? crlf + 1 : 0;
            }
            StandInServer.daemon(() -> {
                try {
                    StandInServer.copy(c.getInputStream(), up);
                } catch (IOException ignored) {
                }
            }, "stand-in 443");
            StandInServer.copy(down, c.getOutputStream());
        } catch (IOException ignored) {
        }
    }
}
