package com.norviria.video.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * @description: Gson相关方法转换类
 **/
public class GsonConvert {

    private static Gson create () {
        return GsonHolder.gson;
    }

    /**
     * Holder idiom: the shared Gson is created lazily on first use, with thread-safe class
     * initialization and no locking.
     */
    private static class GsonHolder {
        /**
         * One plain Gson with default settings for every call; a custom adapter or naming policy
         * added here affects all callers.
         */
        private static Gson gson = new Gson();
    }

    /**
     * This method deserializes the specified Json into an object of the specified class. It is not suitable to use if
     * the specified class is a generic type since it will not have the generic type information because of the Type
     * Erasure feature of Java. Therefore, this method should not be used if the desired type is a generic type. Note
     * that this method works fine if the any of the fields of the specified object are generics, just the object itself
     * should not be a generic type.
     */
    public static  <T>T fromJson (String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        // Returns null for null or empty input instead of throwing; malformed JSON throws
        // JsonSyntaxException.
        return create().fromJson(json, classOfT);
    }

    /**
     * This method deserializes the specified Json into an object of the specified type.
     */
    public static  <T>T fromJson(String json, Type typeOfT) {
        // Use with a TypeToken type for generic targets such as List<Search_data>, whose element
        // type the Class overload cannot carry.
        return create().fromJson(json, typeOfT);
    }

    /**
     * gson.fromJson(reader, &lt;TypeToken&lt;UserList&gt;&gt;{}.getType());
     */
    public static  <T>T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    /**
     * This method deserializes the Json read from the specified reader into an object of the specified class.
     */
    public static  <T>T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    /**
     * This method deserializes the Json read from the specified reader into an object of the specified type.
     */
    public static  <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    /**
     * This method serializes the specified object into its Json representation.
     */
    public static String toJSONString(Object object)  {
        // Null fields are left out by default Gson, so the output holds only the set fields.
        return create().toJson(object);
    }

    /**
     * This method serializes the specified object, using the specified type.
     */
    public static String toJSONString(Object src, Type typeOfSrc) {
        // Pass the declared type when src is generic so element types serialize by that type
        // rather than by runtime class.
        return create().toJson(src, typeOfSrc);
    }
}
