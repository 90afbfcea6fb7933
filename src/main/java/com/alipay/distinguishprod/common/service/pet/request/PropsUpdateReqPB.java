/*
 * Wire protobuf message sending the props chosen for a pet: the pet id under tag 6 and a repeated
 * PropModelPB list under tag 7. Fields are set through fillTagValue or the copy constructor, and
 * equals and hashCode both use the pair.
 */
package com.alipay.distinguishprod.common.service.pet.request;

import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 更新道具请求
 * 
 */
public final class PropsUpdateReqPB extends Message {

    public static final String DEFAULT_PETID = "";
    /**
     * DEFAULT_PROPSCHOOSED is the shared list from Collections.emptyList(); this class never
     * assigns it, so propsChoosed starts as null.
     */
    public static final List<PropModelPB> DEFAULT_PROPSCHOOSED = Collections.emptyList();
    public static final int TAG_PETID = 6;
    public static final int TAG_PROPSCHOOSED = 7;

	/** 宠物id */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String petId;

	/** 选中的道具列表 */
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<PropModelPB> propsChoosed;

    public PropsUpdateReqPB() {}

    public PropsUpdateReqPB(PropsUpdateReqPB builder) {
        super(builder);
        if (builder != null) {
            this.petId = builder.petId;
            // The list goes through copyOf, while petId is assigned directly.
            this.propsChoosed = copyOf(builder.propsChoosed);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof PropsUpdateReqPB)) {
                return false;
            }
            PropsUpdateReqPB propsUpdateReqPB = (PropsUpdateReqPB) o;
            return equals(this.petId, propsUpdateReqPB.petId) && equals(this.propsChoosed, propsUpdateReqPB.propsChoosed);
        }
        return true;
    }

	public final PropsUpdateReqPB fillTagValue(int num, Object value) {
		switch (num) {
		case 6:
			this.petId = (String) value;
			break;
		case 7:
			// Incoming lists pass through immutableCopyOf, and the cast to raw List is unchecked,
			// so the element type is not verified here.
			this.propsChoosed = immutableCopyOf((List) value);
			break;
		}
		return this;
	}

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = this.petId != null ? this.petId.hashCode() : 0;
            // Example: petId "a" (hash 97) with a null list gives 97*37+1 = 3590, which is then
            // cached.
            i = (i * 37) + (this.propsChoosed != null ? this.propsChoosed.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
