package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 *    desc   : Stand-in for GsonFactory's parse callback (written from this app's callers):
 *             told of each value whose JSON type does not fit the declared type
 */
public interface JsonCallback {

    /**
     * @param typeToken   the declared type
     * @param fieldName   the JSON name of the value (the last part of its path)
     * @param jsonToken   the JSON type that came instead
     */
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
