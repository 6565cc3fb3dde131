/*
 * Parser that hands back the response string unchanged, including null, for callers wanting raw
 * text.
 */
package com.renvilia.darling.ui.net.parser;

import com.renvilia.darling.ui.exception.ParseException;

/**
 * The parser.
 */
public class StringParser  implements Parser<String> {


	@Override
	public String parse(String response) throws ParseException {
		return response;
	}
}
