/*
 * Stand-in for the v2 REST inquiry paths: the doctors by type (/healthapi/doctors?type=charity|pay)
 * and a user's inquiry orders, underway or finished, paged by order id
 * (/healthapi/users/{uid}/inquiries?state=underway|finish&lastOrderId&size, or &firstOrderId for the
 * newer ones), newest first. The doctors are the server's own data, put in the store at start.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Inquiries implements StandInServer.Family {
    private static final Pattern USER_INQUIRIES = Pattern.compile("/healthapi/users/(\\d+)/inquiries");
    private static final List<String> FINISHED = Arrays.asList("FINISH", "RATED");
    private final Store store;

    public Inquiries(Store store) {
        this.store = store;
        addDoctor("charity", "李明", "主任医师", "市第一人民医院", "心内科", "从事高血压诊治三十年。", 0);
        addDoctor("charity", "王芳", "副主任医师", "市中心医院", "老年病科", "擅长老年高血压与心血管病的防治。", 0);
        addDoctor("pay", "张伟", "主任医师", "省人民医院", "心内科", "擅长难治性高血压。", 20);
    }

    private void addDoctor(String type, String name, String title, String hospital, String department, String introduction, float price) {
        Store.Doctor doctor = new Store.Doctor();
        doctor.id = store.nextId();
        doctor.type = type;
        doctor.doctorEmbed.put("name", name);
        doctor.doctorEmbed.put("title", title);
        doctor.doctorEmbed.put("hospital", hospital);
        doctor.doctorEmbed.put("departments", Collections.singletonList(department));
        doctor.doctorEmbed.put("iconPath", "");
        doctor.doctorEmbed.put("introduction", introduction);
        doctor.doctorEmbed.put("inquiryPrice", price);
        store.doctors.add(doctor);
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        if (ex.is("GET", "/healthapi/doctors")) {
            List<Store.Doctor> found = new ArrayList<Store.Doctor>();
            for (Store.Doctor doctor : store.doctors) {
                if (doctor.type.equals(ex.query.get("type"))) found.add(doctor);
            }
            ex.json(200, found);
            return true;
        }
        Matcher m = USER_INQUIRIES.matcher(ex.path);
        if (!m.matches() || !ex.method.equals("GET")) return false;
        int uid = Integer.parseInt(m.group(1));
        if (store.byId(uid) == null) {
            ex.json(404, Collections.singletonMap("error", "user not found"));
            return true;
        }
        boolean finished = "finish".equals(ex.query.get("state"));
        String first = ex.query.get("firstOrderId");
        long last = Long.parseLong(ex.query.containsKey("lastOrderId") ? ex.query.get("lastOrderId") : String.valueOf(Long.MAX_VALUE));
        int size = ex.query.containsKey("size") ? Integer.parseInt(ex.query.get("size")) : Integer.MAX_VALUE;
        List<Store.Inquiry> found = new ArrayList<Store.Inquiry>();
        for (int i = store.inquiries.size() - 1; i >= 0 && found.size() < size; i--) {
            Store.Inquiry inquiry = store.inquiries.get(i);
            boolean inPage = first != null ? inquiry.id > Long.parseLong(first) : inquiry.id < last;
            if (inquiry.userId == uid && FINISHED.contains(inquiry.state) == finished && inPage) found.add(inquiry);
        }
        ex.json(200, found);
        return true;
    }
}
