/*
 * Converts a response string into the class given at construction. When that class is String, the
 * text is returned as is. When the text starts with "[", the result is an ArrayList of that class,
 * built element by element. Otherwise Gson parses the text as a single object.
 */
package com.renvilia.darling.parent.net.parser;

import com.google.gson.Gson;
import com.renvilia.darling.parent.net.exception.ParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseParser<T> implements Parser {

    private Class cls;

    public BaseParser(Class cls) {
        this.cls = cls;
    }

    @Override
    public T parse(String response) throws ParseException, JSONException {
        // Null is replaced with empty text so the startsWith check below cannot throw.
        if (response == null) {
            response = "";
        }
        Object model;
        if (String.class.equals(cls)) {
            model = response.toString();
        } else {
            Gson gson = new Gson();
            if (response.startsWith("[")) {
                JSONArray array = new JSONArray(response);
                model = new ArrayList();
                ArrayList list = ((ArrayList) model);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read back as JSON text and converted separately into the
                    // given class.
                    T nModel = (T) gson.fromJson(array.getString(i), cls);
                    list.add(nModel);
                }
            } else {
                model = (T) gson.fromJson(response, cls);
            }
        }
        return (T) model;
    }
}
