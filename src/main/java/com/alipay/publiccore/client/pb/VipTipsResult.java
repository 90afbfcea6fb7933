/*
 * Holds a Wire protobuf result made of a success flag, an INT32 result code and a message string.
 * Fields start null, are set by tag through fillTagValue and are copied by the copy constructor.
 * equals and hashCode cover the three fields in tag order, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VipTipsResult extends Message {

    /**
     * The no-arg constructor does not assign these defaults, so a fresh instance holds null rather
     * than false or 200 until fillTagValue sets each field.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final String DEFAULT_RESULTMSG = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = TAG_RESULTMSG, type = Datatype.STRING)
    public String resultMsg;
	
	public VipTipsResult() {
	}
	
	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof VipTipsResult))
			return false;
		VipTipsResult result = (VipTipsResult) other;
		if (!equals(this.success, result.success))
			return false;
		if (!equals(this.resultCode, result.resultCode))
			return false;
		return equals(this.resultMsg, result.resultMsg);
	}
	
	/**
	 * Unknown tags are ignored. resultCode must arrive as an Integer, or the cast throws.
	 */
	public final VipTipsResult fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;
		case TAG_SUCCESS:
			this.success = ((Boolean) value);
			break;
		case TAG_RESULTCODE:
			this.resultCode = ((Integer) value);
			break;
		case TAG_RESULTMSG:
			this.resultMsg = ((String) value);
		}
		return this;
	}
	
	@Override
	public final int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			// Example: success true, resultCode 200 and a null resultMsg give (1231 times 37 plus
			// 200) times 37 plus 0, which is 1692639.
			int k = (this.success != null ? this.success.hashCode() : 0);
			int m = 37 * k + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			i = 37 * m + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
	
	public VipTipsResult(VipTipsResult message) {
		super(message);
		// A null source leaves all three fields null.
		if (message == null)
			return;
		this.success = message.success;
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
	}
}
