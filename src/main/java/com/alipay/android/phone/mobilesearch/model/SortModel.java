/*
 * Mutable sort record for one primary key, carrying its weights, last time and computed sort
 * weight.
 */
package com.alipay.android.phone.mobilesearch.model;

public class SortModel {

	public int fieldIndex;

	public String pkey;

	public int pkeyHash;

	public int weight;

	public long lastTime;

	public double sortWeight;

}
