/*
 * Creates the "service" and "trade" parsers in a map and selects one by appId: "BN" selects the
 * trade parser, and any other appId, including null, selects the service parser.
 */
package com.alipay.messagebox.parser;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ParserFactory {

	public static MessageParser getParser(String appId, Map<String, MessageParser> map) {

		if (TextUtils.equals(appId, "BN")) {
			return map.get("trade");
		}

		return map.get("service");
	}

	public static Map<String, MessageParser> createParsers() {

		final Map<String, MessageParser> parserMap = new HashMap<>(8);

		parserMap.put("service", new ServiceParser());

		parserMap.put("trade", new TradeParser());

		return parserMap;
	}
}
