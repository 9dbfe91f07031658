/*
 * Stand-in for the IM server's v2 REST paths (/healthapi/users/{uid}?action=come_online|sync,
 * /users/{uid}/messages, /users/{uid}/conversations/{cid}, /users/{uid}/files, the uploaded file
 * served back at its uri with the content type it came with). It listens on the
 * MQTT broker (broker.host/broker.port) to every /IM/ topic, so the messages and conversations it
 * serves are those the clients really sent; come_online sends the user a FORCE_OFFLINE carrying the
 * new login's request id, which the user's other logins obey.
 */
package com.mitano.ehealth.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Im implements StandInServer.Family {
    private static final Pattern PATH = Pattern.compile("/healthapi/users/(\\d+)(?:/(messages|conversations|files)(?:/(\\d+))?)?");

    /** A conversation between the user who opened it and the other end. */
    static class Conversation {
        long id, sourceUserId, targetUserId, createTime, updateTime, point;
        boolean closed;
    }

    private final List<JsonObject> messages = new ArrayList<JsonObject>();
    private final Map<String, Long> messagePoints = new HashMap<String, Long>();
    private final Map<Long, Conversation> conversations = new LinkedHashMap<Long, Conversation>();
    private final Store store;
    private long point;
    private MqttClient mqtt;

    public Im(Store store) {
        this.store = store;
    }

    @Override
    public boolean serve(Exchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.path);
        if (!m.matches()) return false;
        long uid = Long.parseLong(m.group(1));
        String part = m.group(2);
        String id = m.group(3);
        if (part == null && ex.method.equals("GET") && "come_online".equals(ex.query.get("action"))) {
            forceOffline(uid, ex.query.get("requestId"));
            ex.reply(200, "text/plain;charset=UTF-8", "");
        } else if (part == null && ex.method.equals("GET") && "sync".equals(ex.query.get("action"))) {
            ex.json(200, sync(uid, Long.parseLong(ex.query.get("updatePoint"))));
        } else if ("messages".equals(part) && id == null && ex.method.equals("POST")) {
            ex.reply(200, "application/json;charset=UTF-8", messages(uid, new JsonParser().parse(ex.text()).getAsJsonArray()).toString());
        } else if ("conversations".equals(part) && id != null && ex.method.equals("GET")) {
            Conversation c;
            synchronized (this) {
                c = conversations.get(Long.parseLong(id));
            }
            if (c == null || (c.sourceUserId != uid && c.targetUserId != uid)) {
                ex.json(404, Collections.singletonMap("error", "conversation not found"));
            } else {
                ex.json(200, json(c, uid));
            }
        } else if ("files".equals(part) && id == null && ex.method.equals("POST")) {
            ex.json(200, Collections.singletonList(upload(ex, uid)));
        } else {
            return false;
        }
        return true;
    }

    /** Opens a conversation between the user and the other end (the order's doctor); its id. */
    synchronized long open(long sourceUserId, long targetUserId) {
        Conversation c = new Conversation();
        c.id = store.nextId();
        c.sourceUserId = sourceUserId;
        c.targetUserId = targetUserId;
        c.createTime = c.updateTime = System.currentTimeMillis();
        c.point = ++point;
        conversations.put(c.id, c);
        return c.id;
    }

    /** What changed for the user after its update point: conversations, message ids, the new point. */
    private synchronized Map<String, Object> sync(long uid, long since) {
        List<Map<String, Object>> changed = new ArrayList<Map<String, Object>>();
        for (Conversation c : conversations.values()) {
            if (c.point > since && (c.sourceUserId == uid || c.targetUserId == uid)) changed.add(json(c, uid));
        }
        List<String> ids = new ArrayList<String>();
        for (JsonObject message : messages) {
            if (messagePoints.get(id(message)) > since && isFor(message, uid)) ids.add(id(message));
        }
        Map<String, Object> diff = new LinkedHashMap<String, Object>();
        diff.put("conversations", changed);
        diff.put("messageIds", ids);
        diff.put("updatePoint", point);
        return diff;
    }

    /** The user's messages of these ids; unread for the receiver. */
    private synchronized JsonArray messages(long uid, JsonArray uuids) {
        JsonArray found = new JsonArray();
        for (JsonElement uuid : uuids) {
            for (JsonObject message : messages) {
                if (id(message).equals(uuid.getAsString()) && isFor(message, uid)) {
                    JsonObject copy = message.deepCopy();
                    copy.addProperty("read", message.get("senderUserId").getAsLong() == uid);
                    found.add(copy);
                }
            }
        }
        return found;
    }

    /** Keeps the file; its fileType is the upload's content type where that names one (image/...). */
    private Map<String, Object> upload(Exchange ex, long uid) throws IOException {
        long fileId = store.nextId();
        String type = ex.header("Content-Type") == null ? "application/octet-stream" : ex.header("Content-Type");
        String uri = store.keep(ex.host, "/healthapi/users/" + uid + "/files/" + fileId, type, ex.body);
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("id", fileId);
        meta.put("uri", uri);
        meta.put("name", "file-" + fileId);
        meta.put("size", ex.body.length);
        try {
            meta.put("md5Checksum", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(ex.body))));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        meta.put("createTime", System.currentTimeMillis());
        String major = type.replaceFirst("/.*", "").toUpperCase(Locale.ROOT);
        if (Arrays.asList("IMAGE", "VIDEO", "AUDIO").contains(major)) meta.put("fileType", major);
        meta.put("contentHints", Collections.singletonMap("thumbnail", Collections.singletonMap("image", uri)));
        meta.put("userId", uid);
        meta.put("trashed", false);
        meta.put("share", "true".equals(ex.query.get("share")));
        return meta;
    }

    private void forceOffline(long uid, String requestId) {
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("messageType", "FORCE_OFFLINE");
        message.addProperty("senderUserId", 0);
        message.addProperty("targetUserId", uid);
        message.addProperty("contentType", "TEXT");
        message.addProperty("content", requestId);
        message.addProperty("createTime", System.currentTimeMillis());
        try {
            mqtt().publish("/IM/" + uid + "/0", message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            System.out.println("[stand-in] broker: " + e);
        }
    }

    /** Joins the broker on first use and records every message published on an /IM/ topic. */
    private synchronized MqttClient mqtt() throws MqttException {
        if (mqtt == null || !mqtt.isConnected()) {
            mqtt = new MqttClient("tcp://" + System.getProperty("broker.host", "127.0.0.1") + ":"
                    + System.getProperty("broker.port", "1883"), "stand-in-" + System.identityHashCode(this), new MemoryPersistence());
            mqtt.connect();
            mqtt.subscribe("/IM/#", 1, this::record);
        }
        return mqtt;
    }

    private synchronized void record(String topic, MqttMessage mqttMessage) {
        JsonObject message = new JsonParser().parse(new String(mqttMessage.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
        // a FORCE_OFFLINE is for the logins online now, not for a later sync
        if (messagePoints.containsKey(id(message)) || "FORCE_OFFLINE".equals(message.get("messageType").getAsString())) return;
        messages.add(message);
        messagePoints.put(id(message), ++point);
        long conversationId = message.has("conversationId") ? message.get("conversationId").getAsLong() : 0;
        if (conversationId == 0) return;
        Conversation c = conversations.get(conversationId);
        if (c == null) {
            c = new Conversation();
            c.id = conversationId;
            c.sourceUserId = message.get("senderUserId").getAsLong();
            c.targetUserId = message.get("targetUserId").getAsLong();
            c.createTime = message.get("createTime").getAsLong();
            conversations.put(conversationId, c);
        }
        c.updateTime = message.get("createTime").getAsLong();
        c.point = point;
    }

    private static String id(JsonObject message) {
        return message.get("id").getAsString();
    }

    private static boolean isFor(JsonObject message, long uid) {
        return message.get("targetUserId").getAsLong() == uid || message.get("senderUserId").getAsLong() == uid;
    }

    /** The conversation as the user sees it: the other end is whichever side is not the user. */
    private static Map<String, Object> json(Conversation c, long uid) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", c.id);
        json.put("userId", uid);
        json.put("sourceUserId", c.sourceUserId);
        json.put("targetUserId", c.targetUserId);
        json.put("otherEndUserId", c.sourceUserId == uid ? c.targetUserId : c.sourceUserId);
        json.put("createTime", c.createTime);
        json.put("updateTime", c.updateTime);
        json.put("closed", c.closed);
        return json;
    }
}
