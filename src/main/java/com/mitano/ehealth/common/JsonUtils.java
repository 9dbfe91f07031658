/*
 * Converts between JSON text and Java objects with Gson, using custom adapters for java.util.Date
 * fields. Both parse methods build their own Gson with UtilDateDeserializer registered. On
 * malformed text they log the JsonSyntaxException and return null instead of throwing. bean2json
 * writes dates through UtilDateSerializer instead.
 */
package com.mitano.ehealth.common;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class JsonUtils {
    private static Gson gson = null;
    /**
     * The null check always passes at class load; bean2json replaces this instance with its own
     * builder.
     */
    static
    {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private JsonUtils()
    {

    }
    //Json转List
    public static List parseBeanFromJson(String jsonPara, Type type)
    {
        List list = null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new com.mitano.ehealth.common.UtilDateDeserializer()).setDateFormat(DateFormat.LONG).create();
        try {
            // A Type rather than a Class lets callers ask for a generic list such as List<Foo> and
            // keep the element type.
            list = gson.fromJson(jsonPara,type);
        } catch (JsonSyntaxException e) {
            Log.e("JSON","",e);
        }
        return list;
    }
    public static <T> T parseBeanFromJson(String jsonData,
                                          Class<?> classType)
    {
        System.out.println("jsondata="+jsonData);
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new com.mitano.ehealth.common.UtilDateDeserializer()).setDateFormat(DateFormat.LONG).create();
        T object = null;
        try
        {
            // The cast to T is unchecked, so a wrong classType only fails where the caller assigns
            // the result.
            object = (T) gson.fromJson(jsonData, classType);
        }
        catch (JsonSyntaxException e)
        {
            Log.e("JSON","",e);
        }
        return object;
    }
    //对象转JSON
    public static String bean2json(Object bean)
    {
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new com.mitano.ehealth.common.UtilDateSerializer()).setDateFormat(DateFormat.LONG).create();
        String ret = gson.toJson(bean);
        return ret;
    }
}
