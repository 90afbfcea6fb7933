package com.alipay.secuprod.biz.service.gw.market.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire protobuf request naming a mid page by midPageId under tag 1 and a card by cardId under tag
 * 2, with extra string parameters held as a MapStringString under tag 3. fillTagValue routes each
 * decoded field by its tag, and equals and hashCode cover all three fields.
 */
public final class MidPageCardRequestPB extends Message {

	public static final String DEFAULT_MIDPAGEID = "";
	public static final String DEFAULT_CARDID = "";
	public static final int TAG_CARDID = 2;
	public static final int TAG_MIDPAGEID = 1;
	public static final int TAG_PARAMS = 3;

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String midPageId;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String cardId;

	@ProtoField(tag = 3)
	public MapStringString params;

	public MidPageCardRequestPB() {
	}

	public MidPageCardRequestPB(MidPageCardRequestPB builder) {
		super(builder);
		// A null source leaves all three fields null.
		if (builder == null) {
			return;
		}
		this.midPageId = builder.midPageId;
		this.cardId = builder.cardId;
		// Assigns the same MapStringString object, so the copy and its source share params.
		this.params = builder.params;
	}

	public final MidPageCardRequestPB fillTagValue(int tag, Object value) {
		// Unknown tags are ignored; tag 3 must carry a MapStringString, otherwise a
		// ClassCastException is thrown.
		switch (tag) {
		case 1:
			this.midPageId = (String) value;
			break;
		case 2:
			this.cardId = (String) value;
			break;
		case 3:
			this.params = (MapStringString) value;
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MidPageCardRequestPB)) {
			return false;
		}
		MidPageCardRequestPB other = (MidPageCardRequestPB) o;
		return equals(midPageId, other.midPageId) && equals(cardId, other.cardId) && equals(params, other.params);

	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// The hash folds the three fields in tag order, multiplying by 37 between each. For
		// example, midPageId null, cardId "a" and params null give (0*37+97)*37+0 = 3589. A hash
		// of 0 is recomputed on every call, because 0 also marks the cache as unset.
		if (result == 0) {
			result = (midPageId != null ? midPageId.hashCode() : 0);
			result = result * 37 + (cardId != null ? cardId.hashCode() : 0);
			result = result * 37 + (params != null ? params.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
