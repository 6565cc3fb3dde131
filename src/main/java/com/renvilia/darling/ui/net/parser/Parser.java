/*
 * Contract for turning a raw response string into a value of type T.
 */
package com.renvilia.darling.ui.net.parser;

import com.renvilia.darling.ui.exception.ParseException;

import org.json.JSONException;

/**
 * The parser.
 */
public interface Parser<T> {

	T parse(String response) throws ParseException, JSONException;

}
