/*
 * Wraps one Gson instance that turns an object into a JSON string and back, using the class the
 * caller passes as the type. A single shared instance is made when the class loads and is handed
 * out by getInstance.
 */
package com.renvilia.darling.ui.cache.serializer;

import com.google.gson.Gson;

/**
 *通过Gson把对象转换为json字符串。也能通过json串再生成对象。
 *
 */

public class JsonSerializer {

    private final Gson gson;

    /**
     * Created eagerly, so getInstance only returns it. The public constructor still allows
     * separate instances, each with its own Gson.
     */
    public static JsonSerializer jsonSerializer = new JsonSerializer();


    public JsonSerializer() {
        gson = new Gson();
    }

    /**
     * 共享的方法
     * */

    public static synchronized JsonSerializer getInstance(){

        return jsonSerializer;
    }

    public String serialize(Object src, Class<?> typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public Object deserialize(String src, Class<?> typeOfSrc) {
        return gson.fromJson(src, typeOfSrc);
    }
}
