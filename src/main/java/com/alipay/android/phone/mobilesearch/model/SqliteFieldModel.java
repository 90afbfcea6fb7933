/*
 * Immutable description of one indexed column: its name, its TokenType and an optional token
 * length kept as a string, which stays null when the two-argument constructor is used.
 */
package com.alipay.android.phone.mobilesearch.model;

import com.alipay.android.phone.mobilesearch.TokenType;

public class SqliteFieldModel {

	private String fieldName;

	private TokenType tokenType;

	/**
	 * Null unless passed to the three-argument constructor.
	 */
	private String tokenLength;

	public SqliteFieldModel(String fieldName, TokenType tokenType) {
		this.fieldName = fieldName;
		this.tokenType = tokenType;
	}

	public SqliteFieldModel(String fieldName, TokenType tokenType, String tokenLength) {
		this.fieldName = fieldName;
		this.tokenType = tokenType;
		this.tokenLength = tokenLength;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getTokenLength() {
		return tokenLength;
	}

	public TokenType getTokenType() {
		return tokenType;
	}

}
