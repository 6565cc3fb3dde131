/*
 * Parses a response whose "result" field is a JSON array into a BaseResultBean whose result is an
 * ArrayList of the constructor's class. Gson fills the bean from the whole response first. Each
 * array element is then deserialized separately, and that list replaces whatever Gson had set.
 */
package com.renvilia.darling.ui.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvilia.darling.ui.exception.ParseException;
import com.renvilia.darling.ui.result.BaseResultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Paradise结果解析
public class ParadiseParaser<T> implements Parser {

    private Class cls;

    public ParadiseParaser(Class cls) {
        this.cls = cls;
    }


    @Override
    public Object parse(String response) throws ParseException, JSONException {

        JSONObject jsonObject = new JSONObject(response);
        Gson gson=new Gson();
        BaseResultBean baseResultBean = gson.fromJson(response, BaseResultBean.class);

        // Throws JSONException when "result" is missing or is not an array, so a response with an
        // object-valued result fails here.
        JSONArray array = jsonObject.getJSONArray("result");
        ArrayList<T> t = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            t.add((T) gson.fromJson(array.get(i).toString(), cls));
        }
        baseResultBean.setResult(t);
        return baseResultBean;

    }
}
