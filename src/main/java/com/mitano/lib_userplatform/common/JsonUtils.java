/*
 * Converts between beans and JSON through one shared Gson instance. Gson keeps no per-call state,
 * so every caller reuses it.
 */
package com.mitano.lib_userplatform.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * bean与json互转
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String bean2json(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * 解析失败返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseBeanFromJson(String json, Class<?> clazz) {
        try {
            return (T) GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike parseBeanFromJson, this lets a syntax error reach the caller.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) throws JsonSyntaxException {
        return GSON.fromJson(json, clazz);
    }
}
