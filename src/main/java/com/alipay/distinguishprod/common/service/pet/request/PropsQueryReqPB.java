/*
 * Wire protobuf message asking for a pet's props, holding only the pet id under tag 6, with
 * equals, hashCode and fillTagValue all built on that one field.
 */
package com.alipay.distinguishprod.common.service.pet.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 查询道具请求
 * 
 */
public final class PropsQueryReqPB extends Message {

    public static final String DEFAULT_PETID = "";
    public static final int TAG_PETID = 6;

	/** 宠物id */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String petId;

    public PropsQueryReqPB() {}

    public PropsQueryReqPB(PropsQueryReqPB builder) {
        super(builder);
        if (builder != null) {
            this.petId = builder.petId;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof PropsQueryReqPB)) {
                return false;
            }
            return equals(this.petId, ((PropsQueryReqPB) o).petId);
        }
        return true;
    }

	/**
	 * Only tag 6 is handled; any other tag is ignored and the instance is returned unchanged.
	 */
	public final PropsQueryReqPB fillTagValue(int num, Object value) {
		switch (num) {
		case 6:
			this.petId = (String) value;
			break;
		}
		return this;
	}

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // With a null petId the hash is 0, which is also the not-computed marker, so it is
            // recomputed on every call.
            i = this.petId != null ? this.petId.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
