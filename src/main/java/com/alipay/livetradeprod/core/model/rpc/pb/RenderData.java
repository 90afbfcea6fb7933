/*
 * Carries one rendering entry, a renderAction string and a data string, as a two-field Wire
 * message; RenderRes holds a repeated list of these under its tag 6. Field writes, the copy
 * constructor and fillTagValue fill it, and equals and hashCode use the same two fields.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RenderData extends Message{

    public static final String DEFAULT_RENDERACTION = "";
    public static final String DEFAULT_DATA = "";
    public static final int TAG_RENDERACTION = 1;
    public static final int TAG_DATA = 2;

    /**
     * renderAction 渲染方式
     */
    @ProtoField(tag = RenderData.TAG_RENDERACTION, type = Message.Datatype.STRING)
    public String renderAction;

    /**
     * data  渲染数据
     */
    @ProtoField(tag = RenderData.TAG_DATA, type = Message.Datatype.STRING)
    public String data;

    public RenderData()
    {
    }

    /**
     * Copies both fields; a null builder leaves them null.
     */
    public RenderData(RenderData builder)
    {
        super(builder);
        if (builder == null) {
            return;
        }
        this.renderAction = builder.renderAction;
        this.data = builder.data;
    }

    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RenderData)) {
            return false;
        }
        RenderData other = (RenderData)obj;
        return (equals(this.renderAction, other.renderAction)) && (equals(this.data, other.data));
    }

    /**
     * Sets the field for tag 1 or 2 and returns this; any other tag is ignored.
     */
    public final RenderData fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case RenderData.TAG_RENDERACTION:
                this.renderAction = ((String)value);
                break;
            case RenderData.TAG_DATA:
                this.data = ((String)value);
                break;
        }
        return this;
    }


    @Override
    public final int hashCode() {
        // Cached in the inherited field; e.g. renderAction null and data "a" gives 37 * 0 + 97 =
        // 97.
        int i = this.hashCode;
        if(i == 0){
            i = 37 * (this.renderAction!=null? this.renderAction.hashCode():0) +(this.data!=null? this.data.hashCode():0);
            this.hashCode = i;
        }
        return i;
    }
}
