/*
 * Lets Gson turn a JSON number holding epoch milliseconds into a java.util.Date, so Date fields
 * parse once this is registered for the Date type.
 */
package com.mitano.ehealth.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Counterpart of UtilDateSerializer: reads a date written as epoch milliseconds.
 */
public class UtilDateDeserializer implements JsonDeserializer<Date>
{
    public UtilDateDeserializer()
    {

    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // getAsLong throws rather than returning null when the element is not a single number-like
        // value; 1500 gives a Date 1.5 seconds past the epoch.
        return new Date(json.getAsLong());
    }
}
