/*
 * Holds one card transaction as display strings and turns a raw TransactionRecord into that form.
 * parseTransactionRecordModel joins the record's date and time into one sortable timestamp and
 * maps its numeric type to a load or purchase type with a localized title. compareTo orders models
 * newest first by that timestamp.
 */
package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.util.resource.ResourceTextResolver;

import java.io.Serializable;

public class TransactionRecordModel implements Serializable, Comparable<TransactionRecordModel>
{
	public static final String LOAD = "load";
	public static final String PURCHASE = "purchase";
	private static final long serialVersionUID = 8950795915591161419L;
	private String amount;
	private String station;
	private String time;
	private String title;
	private String type;

	public TransactionRecordModel() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	/**
	 * Expects date as at least eight characters in yyyyMMdd order and time as at least six in
	 * HHmmss order, or substring throws. For date 20150301 and time 083015 the stored time becomes
	 * 2015-03-01 08:30:15.
	 */
	public static TransactionRecordModel parseTransactionRecordModel(TransactionRecord record)
	{
	    TransactionRecordModel model = new TransactionRecordModel();
	    model.setAmount("" + record.getAmount());
	    String date = record.getDate();
	    String time = record.getTime();
	    model.setTime(String.format("%s-%s-%s %s:%s:%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8), time.substring(0, 2), time.substring(2, 4), time.substring(4, 6)));
	    // Types 1 and 2 count as loads and 3 to 9 as purchases. Any other type leaves type and
	    // title null. Falling from the purchase case into the empty default changes nothing.
	    switch (record.getType())
	    {
	        case 1:
	        case 2:
	            model.setType(LOAD);
	            model.setTitle(ResourceTextResolver.getString(CityCardResources.biz_transaction_load));
	            break;
	        case 3: 
	        case 4: 
	        case 5: 
	        case 6: 
	        case 7: 
	        case 8: 
	        case 9: 
	            model.setType(PURCHASE);
	            model.setTitle(ResourceTextResolver.getString(CityCardResources.biz_transaction_purchase));
	        default:
	    }
	    return model;
	}
	
	/**
	 * Sorts newest first, because the zero-padded timestamp compares lexicographically in time
	 * order and the result is negated. A null argument sorts after this model, and a model with a
	 * null time sorts after one that has a time.
	 */
	@Override
	public int compareTo(TransactionRecordModel another) {
		if (another == null){
			return -1;
		}
		if (time == null) {
			return 1;
		}
		if (another.time == null) {
			return -1;
		}
		return 0 - time.compareToIgnoreCase(another.time);
	}
	
	public String getAmount(){
		return amount;
	}

	public String getStation(){
		return station;
	}

	public String getTime() {
		return time;
	}

	public String getTitle(){
		return title;
	}

	public String getType() {
		return type;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("title = " + title).append(" ");
		builder.append("amount = " + amount).append(" ");
		builder.append("time = " + time).append(" ");
		builder.append("station = " + station).append(" ");
		return builder.toString();
	}
}
