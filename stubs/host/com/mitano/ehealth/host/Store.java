/*
 * Stand-in server data: the accounts and sessions that the server families share, kept in memory.
 * Ids are handed out from one counter so that the old and v2 APIs can share them.
 */
package com.mitano.ehealth.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** One account: the passport's phone and password, its current session and its profile. */
    public static class User {
        public int id;
        public String phone;
        public String password;
        public String session;
        public String gender = "MALE";
        public double weight = 65;
        public double height = 170;
        public String birthday = "1980-01-01";
        public String iconPath = "";
    }

    /** The latest app release (AppVersion); no version held means none is published. */
    public static class Release {
        public String version;
        public String downloadUrl;
        public int type;
    }

    /** One banner (BannerInfo); pageType is a PageType name. */
    public static class Banner {
        public String imageUrl;
        public String linkUrl;
        public String pageType = "NORMAL";
    }

    public final List<User> users = new ArrayList<User>();
    public final Release release = new Release();
    /** Banners by position (assess_top, service_top). */
    public final Map<String, List<Banner>> banners = new LinkedHashMap<String, List<Banner>>();
    /** Per account id: the name the profile screens set (Account), shown by the health record (Records). */
    public final Map<Integer, String> names = new LinkedHashMap<Integer, String>();
    /** Uploaded files (avatars, icons, record photos, chat files) by path, served back there by StandInServer. */
    final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    private int lastId;

    /** An uploaded file's bytes and the content type it is served with. */
    static class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Keeps the file at the path, to be served back there; the URL on that host. */
    synchronized String keep(String host, String path, String type, byte[] bytes) {
        uploads.put(path, new Upload(type, bytes));
        return "http://" + host + path;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /** Adds an account, or gives an existing one of that phone the new password. */
    public synchronized User addUser(String phone, String password) {
        User user = byPhone(phone);
        if (user == null) {
            user = new User();
            user.id = nextId();
            user.phone = phone;
            users.add(user);
        }
        user.password = password;
        return user;
    }

    /** Starts a new session for the user; the one before stops being valid. */
    public synchronized String newSession(User user) {
        user.session = UUID.randomUUID().toString().replace("-", "");
        return user.session;
    }

    public synchronized User byPhone(String phone) {
        for (User user : users) if (user.phone.equals(phone)) return user;
        return null;
    }

    public synchronized User bySession(String session) {
        if (session == null || session.isEmpty()) return null;
        for (User user : users) if (session.equals(user.session)) return user;
        return null;
    }

    public synchronized User byId(int id) {
        for (User user : users) if (user.id == id) return user;
        return null;
    }

    /** A doctor as the v2 API shows it; type is "charity" or "pay". */
    public static class Doctor {
        public long id;
        public transient String type;
        public final Map<String, Object> doctorEmbed = new LinkedHashMap<String, Object>();
    }

    /** An inquiry order as the v2 API shows it (model.InquiryOrder). */
    public static class Inquiry {
        public long id;
        public int userId;
        public Long doctorId, conversationId;
        public String type, state = "NEW", content;
        public Map<String, Object> patientInfo;
        public float payment, balance;
        public long createTime;
    }

    /** A blood-pressure reading as the v2 API shows it (model.BPMeasurement); labelList holds Label objects. */
    public static class Measure {
        public long id;
        public transient int userId;
        public int systolic, diastolic, heartRate;
        public long time;
        public List<Map<String, Object>> labelList = new ArrayList<Map<String, Object>>();
    }

    public final List<Doctor> doctors = new ArrayList<Doctor>();
    public final List<Inquiry> inquiries = new ArrayList<Inquiry>();
    public final List<Measure> measures = new ArrayList<Measure>();

    /** A measurement label (modelservice.bean.Label); userId 0 for the server's own list, shown to every user. */
    public static class Label {
        public int id;
        public transient int userId;
        public String labelTitle, labelDescribe;
        public int labelStyle;
    }

    public final List<Label> labels = new ArrayList<Label>();
    /** Per account id: the suggestions sent from the feedback screen. */
    public final Map<Integer, List<String>> suggestions = new LinkedHashMap<Integer, List<String>>();
}
