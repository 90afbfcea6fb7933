/*
 * Adapter that passes text to EmotionParser, once with the parser's default size and once with a
 * caller-given size, returning the parsed CharSequence unchanged.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.content.Context;

import com.alipay.mobile.beehive.api.EmotionParserExecutor;
import com.alipay.mobile.emotion.manager.EmotionParser;

public class EmotionParserExecutorImpl implements EmotionParserExecutor {
	@Override
	public CharSequence parser(Context mContext, CharSequence content) {
		return EmotionParser.parser(mContext, content);

	}

	@Override
	public CharSequence parser(Context mContext, CharSequence content, int size) {
		return EmotionParser.parser(mContext, content,  size);
	}

}
