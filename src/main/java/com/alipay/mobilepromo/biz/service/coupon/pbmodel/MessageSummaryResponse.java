/*
 * Holds one summary reply as a Wire protobuf message with nine fields: a user id, a success flag,
 * a result code and text, received and sent counts and amounts, and a year. Fields are set
 * directly or through fillTagValue, which routes a tag number to its field. equals and hashCode
 * both use all nine fields in tag order. hashCode caches its result, so every field should be set
 * before the first hash is taken. Counts travel as INT32, while both amounts travel as strings.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MessageSummaryResponse extends Message
{

	/**
	 * No field is initialised from these defaults, so a new instance holds null in every field and
	 * readers must tell null apart from a default value themselves.
	 */
	public static final String DEFAULT_USERID = "";

	public static final String DEFAULT_RESULTCODE = "";

	public static final String DEFAULT_RESULTDESC = "";

	public static final String DEFAULT_RECEIVETOTALAMOUNT = "";

	public static final String DEFAULT_SENDTOTALAMOUNT = "";

	public static final String DEFAULT_YEAR = "";

	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf( false );

	public static final Integer DEFAULT_RECEIVETOTALCOUNT = Integer.valueOf( 0 );

	public static final Integer DEFAULT_SENDTOTALCOUNT = Integer.valueOf( 0 );

	//用户id
	@ProtoField( tag = 1, type = Datatype.STRING )
	public String userId;

	//请求结果
	@ProtoField( tag = 2, type = Datatype.BOOL )
	public Boolean success;

	//调用结果码
	@ProtoField( tag = 3, type = Datatype.STRING )
	public String resultCode;

	//调用结果描述
	@ProtoField( tag = 4, type = Datatype.STRING )
	public String resultDesc;

	//总收到的数量
	@ProtoField( tag = 5, type = Datatype.INT32 )
	public Integer receiveTotalCount;

	//总收到的金额
	@ProtoField( tag = 6, type = Datatype.STRING )
	public String receiveTotalAmount;

	//总发出的数量
	@ProtoField( tag = 7, type = Datatype.INT32 )
	public Integer sendTotalCount;

	//总发出的金额
	@ProtoField( tag = 8, type = Datatype.STRING )
	public String sendTotalAmount;

	//年份
	@ProtoField( tag = 9, type = Datatype.STRING )
	public String year;

	public MessageSummaryResponse()
	{
	}

	public MessageSummaryResponse( MessageSummaryResponse source )
	{
		super( source );
		// All nine values are String, Boolean or Integer, which are immutable, so sharing
		// references works like a deep copy; with a null source this block is skipped and every
		// field stays null.
		if ( source != null )
		{
			this.userId = source.userId;
			this.success = source.success;
			this.resultCode = source.resultCode;
			this.resultDesc = source.resultDesc;
			this.receiveTotalCount = source.receiveTotalCount;
			this.receiveTotalAmount = source.receiveTotalAmount;
			this.sendTotalCount = source.sendTotalCount;
			this.sendTotalAmount = source.sendTotalAmount;
			this.year = source.year;
		}
	}

	@Override
	public final boolean equals( Object obj )
	{
		if ( obj == this )
		{
			return true;
		}
		if ( !( obj instanceof MessageSummaryResponse ) )
		{
			return false;
		}
		MessageSummaryResponse theOther = (MessageSummaryResponse) obj;
		// Each pair goes through the inherited two-argument equals, which counts two nulls as
		// equal, so a null success and a Boolean false success compare unequal.
		return ( equals( userId, theOther.userId ) &&
				equals( success, theOther.success ) &&
				equals( resultCode, theOther.resultCode ) &&
				equals( resultDesc, theOther.resultDesc ) &&
				equals( receiveTotalCount, theOther.receiveTotalCount ) &&
				equals( receiveTotalAmount, theOther.receiveTotalAmount ) &&
				equals( sendTotalCount, theOther.sendTotalCount ) &&
				equals( sendTotalAmount, theOther.sendTotalAmount ) &&
				equals( year, theOther.year ) );
	}

	@Override
	public final int hashCode()
	{
		// Zero means "not yet computed". Each step multiplies by 37 and adds the next field's
		// hash, or 0 for null, and int overflow simply wraps. For example, with only year set to
		// "A", every step stays 0 until the last one adds 65, giving 65.
		int ret = hashCode;
		if ( ret == 0 )
		{
			ret = ( userId != null ? userId.hashCode() : 0 );
			ret = ( ret * 37 ) + ( success != null ? success.hashCode() : 0 );
			ret = ( ret * 37 ) + ( resultCode != null ? resultCode.hashCode() : 0 );
			ret = ( ret * 37 ) + ( resultDesc != null ? resultDesc.hashCode() : 0 );
			ret = ( ret * 37 ) + ( receiveTotalCount != null ? receiveTotalCount.hashCode() : 0 );
			ret = ( ret * 37 ) + ( receiveTotalAmount != null ? receiveTotalAmount.hashCode() : 0 );
			ret = ( ret * 37 ) + ( sendTotalCount != null ? sendTotalCount.hashCode() : 0 );
			ret = ( ret * 37 ) + ( sendTotalAmount != null ? sendTotalAmount.hashCode() : 0 );
			ret = ( ret * 37 ) + ( year != null ? year.hashCode() : 0 );
			hashCode = ret;
		}
		return ret;
	}

	/**
	 * An unknown tag changes nothing, a value of the wrong type throws ClassCastException, and
	 * null clears the field; returning this lets calls be chained.
	 */
	public final MessageSummaryResponse fillTagValue( int tag, Object value )
	{
		switch ( tag )
		{
		case TAG_USERID:
			userId = (String) value;
			break;
		case TAG_SUCCESS:
			success = (Boolean) value;
			break;
		case TAG_RESULTCODE:
			resultCode = (String) value;
			break;
		case TAG_RESULTDESC:
			resultDesc = (String) value;
			break;
		case TAG_RECEIVETOTALCOUNT:
			receiveTotalCount = (Integer) value;
			break;
		case TAG_RECEIVETOTALAMOUNT:
			receiveTotalAmount = (String) value;
			break;
		case TAG_SENDTOTALCOUNT:
			sendTotalCount = (Integer) value;
			break;
		case TAG_SENDTOTALAMOUNT:
			sendTotalAmount = (String) value;
			break;
		case TAG_YEAR:
			year = (String) value;
			break;
		}
		return this;
	}

	public static final int TAG_USERID = 1;

	public static final int TAG_SUCCESS = 2;

	public static final int TAG_RESULTCODE = 3;

	public static final int TAG_RESULTDESC = 4;

	public static final int TAG_RECEIVETOTALCOUNT = 5;

	public static final int TAG_RECEIVETOTALAMOUNT = 6;

	public static final int TAG_SENDTOTALCOUNT = 7;

	public static final int TAG_SENDTOTALAMOUNT = 8;

	public static final int TAG_YEAR = 9;

}
