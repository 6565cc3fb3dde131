/*
 * Turns a JSON response into a BaseListResultBean whose list holds objects of the class passed to
 * the constructor. Gson first fills the bean's other fields from the whole response. The "list"
 * array is then parsed one element at a time, and that typed list replaces the bean's list.
 */
package com.renvilia.darling.ui.net.parser;

import com.google.gson.Gson;
import com.renvilia.darling.ui.exception.ParseException;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListParser<T> implements Parser {

    private Class mcls;

    public BaseListParser(Class cls) {
        this.mcls = cls;
    }


    @Override
    public BaseListResultBean<T> parse(String response) throws ParseException, JSONException {


        JSONObject jsonObject = new JSONObject(response);
        Gson gson = new Gson();
        // Deserialized through the raw class, so Gson cannot know the element type; the list it
        // builds here is overwritten below.
        BaseListResultBean<T> baseResultBean = gson.fromJson(response, BaseListResultBean.class);

        // Throws JSONException when the response has no "list" key.
        JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
        ArrayList<T> arr = new ArrayList<>();
        for (int i = 0 ; i < jsonArray.length() ; i++) {
            String str = jsonArray.get(i).toString();
            // Each element is re-serialized and parsed on its own so it becomes an instance of
            // mcls.
            T t= (T) gson.fromJson(str,mcls);
            arr.add(t);
        }
        baseResultBean.setList(arr);

        return baseResultBean;
    }

}
