/*
 * Wire protobuf message that sets a pet's name and its figure, a repeated list of
 * ShowComponentModelPB under tag 7. It is filled through fillTagValue or the copy constructor, and
 * equals and hashCode cover both fields.
 */
package com.alipay.distinguishprod.common.service.pet.request;

import com.alipay.distinguishprod.common.service.pet.model.ShowComponentModelPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 创建或更新宠物请求
 * 
 */
public final class PetAttributeSetReqPB extends Message {

    public static final String DEFAULT_NAME = "";
    public static final List<ShowComponentModelPB> DEFAULT_FIGURE = Collections.emptyList();
    public static final int TAG_NAME = 6;
    public static final int TAG_FIGURE = 7;

	/** 宠物名称 */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String name;

	/** 组件模型列表 */
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<ShowComponentModelPB> figure;

    public PetAttributeSetReqPB() {}

    /**
     * A null builder leaves both fields null; otherwise the name is assigned directly and the list
     * is passed through copyOf.
     */
    public PetAttributeSetReqPB(PetAttributeSetReqPB builder) {
        super(builder);
        if (builder != null) {
            this.name = builder.name;
            this.figure = copyOf(builder.figure);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof PetAttributeSetReqPB)) {
                return false;
            }
            PetAttributeSetReqPB petAttributeSetReqPB = (PetAttributeSetReqPB) o;
            return equals(this.name, petAttributeSetReqPB.name) && equals(this.figure, petAttributeSetReqPB.figure);
        }
        return true;
    }

	public final PetAttributeSetReqPB fillTagValue(int num, Object value) {
		switch (num) {
		case 6:
			this.name = (String) value;
			break;
		case 7:
			// The raw List cast is unchecked, so a list holding another element type is only
			// caught when its elements are read.
			this.figure = immutableCopyOf((List) value);
			break;
		}
		return this;
	}

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = this.name != null ? this.name.hashCode() : 0;
            // A null figure adds 1 rather than 0; an empty list's hashCode is also 1, so with a
            // null name both give 0*37+1 = 1.
            i = (i * 37) + (this.figure != null ? this.figure.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
