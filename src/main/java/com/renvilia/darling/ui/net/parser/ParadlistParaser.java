/*
 * Deserializes a response that is a top-level JSON array into a list of BaseListResultBean of
 * ParadiseBean with one Gson call. A TypeToken supplies the full generic type, so the outer and
 * inner element types are built without parsing item by item.
 */
package com.renvilia.darling.ui.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.exception.ParseException;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import org.json.JSONException;

//Paradise获取列表结果解析
public class ParadlistParaser<T> implements Parser {


    @Override
    public ArrayList<BaseListResultBean<ParadiseBean>> parse(String response) throws ParseException, JSONException {


        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the nested generic type at runtime; for empty
        // input Gson returns null rather than an empty list.
        ArrayList<BaseListResultBean<ParadiseBean>> baseResultBean = gson.fromJson(response, new TypeToken<ArrayList<BaseListResultBean<ParadiseBean>>>(){}.getType());


        return baseResultBean;


    }
}
