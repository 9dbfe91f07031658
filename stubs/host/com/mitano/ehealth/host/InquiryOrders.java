/*
 * Stand-in for the v2 REST paths of one inquiry order and one doctor: creating an order
 * (POST /healthapi/users/{uid}/inquiries), which opens its conversation with the order's doctor (or
 * with 0, the service desk, while none is named) so that the chat opens on it; an order by id; its
 * payment page (POST .../{id}/pay answers the page URL as text); completing a paid order
 * (PATCH .../{id}?action=complete); a doctor by id (/healthapi/doctors/{id}). The payment page is the
 * billing service's: this stand-in never takes a payment, so its page says unpaid, the order stays
 * NEW, and completing an unpaid order is refused.
 */
package com.mitano.ehealth.host;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InquiryOrders implements StandInServer.Family {
    private static final Pattern ORDER = Pattern.compile("/healthapi/users/(\\d+)/inquiries(?:/(\\d+)(/pay)?)?");
    private static final Pattern DOCTOR = Pattern.compile("/healthapi/doctors/(\\d+)");
    private static final String CASHIER = "/billing/cashier";
    private final Store store;
    private final Im im;

    public InquiryOrders(Store store, Im im) {
        this.store = store;
        this.im = im;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        Matcher d = DOCTOR.matcher(ex.path);
        if (d.matches() && ex.method.equals("GET")) {
            for (Store.Doctor doctor : store.doctors) {
                if (doctor.id == Long.parseLong(d.group(1))) {
                    ex.json(200, doctor);
                    return true;
                }
            }
            ex.json(404, Collections.singletonMap("error", "doctor not found"));
            return true;
        }
        if (ex.is("GET", CASHIER)) {
            Store.Inquiry order = find(Integer.parseInt(ex.query.get("userId")), Long.parseLong(ex.query.get("inquiryId")));
            ex.reply(200, "text/html;charset=UTF-8", "<html><body><p>问诊订单 " + order.id + " 应付 ￥" + order.payment
                    + "</p><p>未支付</p><a href=\"" + ex.query.get("showUrl") + "\">返回</a></body></html>");
            return true;
        }
        Matcher m = ORDER.matcher(ex.path);
        if (!m.matches()) return false;
        int uid = Integer.parseInt(m.group(1));
        if (m.group(2) == null) {
            if (!ex.method.equals("POST")) return false;
            Store.Inquiry order = Exchange.GSON.fromJson(ex.text(), Store.Inquiry.class);
            if (order == null || order.type == null || order.content == null || order.content.isEmpty()) {
                ex.json(400, Collections.singletonMap("error", "请填写问诊内容"));
                return true;
            }
            order.id = store.nextId();
            order.userId = uid;
            order.state = "NEW";
            order.createTime = System.currentTimeMillis();
            order.conversationId = im.open(uid, order.doctorId == null ? 0 : order.doctorId);
            store.inquiries.add(order);
            ex.json(200, order);
            return true;
        }
        Store.Inquiry order = find(uid, Long.parseLong(m.group(2)));
        if (order == null) {
            ex.json(404, Collections.singletonMap("error", "inquiry not found"));
        } else if (m.group(3) != null && ex.method.equals("POST")) {
            ex.reply(200, "text/plain;charset=UTF-8", "http://" + ex.host + CASHIER + "?userId=" + uid + "&inquiryId=" + order.id
                    + "&redirectUrl=" + URLEncoder.encode(String.valueOf(ex.query.get("redirectUrl")), "UTF-8")
                    + "&showUrl=" + URLEncoder.encode(String.valueOf(ex.query.get("showUrl")), "UTF-8"));
        } else if (m.group(3) == null && ex.method.equals("GET")) {
            ex.json(200, order);
        } else if (m.group(3) == null && ex.method.equals("PATCH") && "complete".equals(ex.query.get("action"))) {
            if ("NEW".equals(order.state)) {
                ex.json(403, Collections.singletonMap("error", "订单未支付"));
                return true;
            }
            Store.Inquiry sent = Exchange.GSON.fromJson(ex.text(), Store.Inquiry.class);
            order.content = sent.content;
            order.patientInfo = sent.patientInfo;
            ex.json(200, order);
        } else {
            return false;
        }
        return true;
    }

    private Store.Inquiry find(int uid, long id) {
        for (Store.Inquiry order : store.inquiries) {
            if (order.id == id && order.userId == uid) return order;
        }
        return null;
    }
}
