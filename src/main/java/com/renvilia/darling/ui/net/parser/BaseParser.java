/*
 * Converts a response string into the constructor's class. A String class returns the text itself.
 * Text starting with "[" becomes an ArrayList of that class. Anything else becomes one
 * Gson-deserialized object. The caller's type parameter must match the shape that comes back,
 * because the final cast is unchecked.
 */
package com.renvilia.darling.ui.net.parser;

import com.google.gson.Gson;
import com.renvilia.darling.ui.exception.ParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseParser<T> implements Parser {

    private Class cls  ;

    public BaseParser( Class cls) {
        this.cls = cls;
    }


    @Override
    public T parse(String response) throws ParseException, JSONException {
        // Null becomes "" so the startsWith check cannot throw; for a String class the result is
        // then "", while Gson returns null for empty input.
        if (response == null) response = "";
        Object object;
        if (String.class.equals(cls)) {
            object = response.toString();
        } else {
            Gson gson = new Gson();
            // Only the first character is checked, so an array preceded by whitespace takes the
            // single-object branch.
            if (response.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(response);
                ArrayList<T> list = new ArrayList<T>();
                object = list;
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add((T) gson.fromJson(jsonArray.getString(i), cls));
                }
            } else {
                object = gson.fromJson(response, cls);
            }
        }
        return (T)object;
    }

}
