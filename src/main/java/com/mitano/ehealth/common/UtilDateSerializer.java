/*
 * Turns a java.util.Date into a JSON number of milliseconds since the epoch, for use as a Gson
 * adapter.
 */
package com.mitano.ehealth.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class UtilDateSerializer implements JsonSerializer<Date>
{
    public UtilDateSerializer()
    {

    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
    {
        // A date one second after the epoch becomes the number 1000.
        return new JsonPrimitive(src.getTime());
    }
}
