/*
 * Turns a JSON reply into a BaseListResultBean whose list holds objects of the class given at
 * construction. Gson first fills the bean from the whole reply. The "list" array is then read
 * again with org.json, and each element is converted on its own into the element class, because
 * the raw bean class carries no element type. The converted list then replaces whatever Gson put
 * there.
 */
package com.renvilia.darling.parent.net.parser;

import com.google.gson.Gson;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.net.exception.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListParser<T> implements Parser {
    private Class mcls ;

    public BaseListParser(Class cls) {
        mcls = cls ;
    }

    @Override
    public BaseListResultBean<T> parse(String response) throws ParseException, JSONException {
        JSONObject jsonObject=new JSONObject(response);
        Gson   gson=new Gson();
        BaseListResultBean<T> rs = gson.fromJson(response, BaseListResultBean.class);
        // Throws JSONException when the reply has no "list" key or its value is not an array.
        JSONArray array = new JSONArray(jsonObject.getString("list"));
        java.util.ArrayList<T> list = new java.util.ArrayList<>();
        for(int i=0;i<array.length();i++){
            String  models =  array.get(i).toString() ;
            T t = (T) gson.fromJson(models,mcls) ;
            list.add(t) ;
        }
        rs.setList(list)  ;
        return  rs ;
    }
}
