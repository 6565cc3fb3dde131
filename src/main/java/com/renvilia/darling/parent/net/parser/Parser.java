package com.renvilia.darling.parent.net.parser;

import com.renvilia.darling.parent.net.exception.ParseException;

import org.json.JSONException;

/**
 * 用于解析返回的数据,BaseParser的父类
 */
public interface Parser<T> {

    /**
     * 解析网络请求中返回的数据
     *
     * @param response
     * @throws ParseException
     */

    T parse(String response) throws ParseException, JSONException;

}
