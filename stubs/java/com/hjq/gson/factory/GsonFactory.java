package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 *    desc   : Stand-in for GsonFactory (written from this app's callers): the app's one Gson, which
 *             parses leniently: a value whose JSON type does not fit its declared type is reported to
 *             the JsonCallback and read as null (a primitive field keeps its default), and the rest of
 *             the document is still read
 */
public final class GsonFactory {

    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new LenientAdapterFactory()).create();
                }
            }
        }
        return sGson;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    /** Reads each value as a tree first, so that a mismatch only loses that value */
    private static final class LenientAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (JsonElement.class.isAssignableFrom(typeToken.getRawType())) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
            TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        return delegate.read(in);
                    }
                    String path = in.getPath();
                    JsonElement element = elementAdapter.read(in);
                    try {
                        return delegate.fromJsonTree(element);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        JsonCallback callback = sJsonCallback;
                        if (callback != null) {
                            callback.onTypeException(typeToken, path.substring(path.lastIndexOf('.') + 1), token);
                        }
                        return null;
                    }
                }
            };
        }
    }
}
