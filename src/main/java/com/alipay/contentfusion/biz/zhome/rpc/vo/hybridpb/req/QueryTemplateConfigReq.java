/*
 * Wire protobuf message with an INT64 version under tag 1 and a STRING osType under tag 2.
 * fillTagValue sets either one by tag, while equals and hashCode cover both fields.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 模板配置
 */
public final class QueryTemplateConfigReq extends Message {

	/**
	 * The shown code never assigns these to the fields, so an unset version stays null rather than
	 * 0.
	 */
	public static final Long DEFAULT_VERSION = Long.valueOf(0L);
    public static final String DEFAULT_OSTYPE = "";

    public static final int TAG_VERSION = 1;
    public static final int TAG_OSTYPE = 2;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public Long version;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String osType;

    public QueryTemplateConfigReq() {
    }

    public QueryTemplateConfigReq(QueryTemplateConfigReq original) {
        super(original);
        if (original != null) {
            this.version = original.version;
            this.osType = original.osType;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryTemplateConfigReq)) {
            return false;
        }
        QueryTemplateConfigReq o = (QueryTemplateConfigReq) other;
        return equals(version, o.version)
                && equals(osType, o.osType);
    }

    /**
     * Ignores unknown tags; passing an Integer for tag 1 throws ClassCastException, since the
     * value is cast to Long.
     */
    public final QueryTemplateConfigReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_VERSION:
                this.version = (Long) value;
                break;
            case TAG_OSTYPE:
                this.osType = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Example: version 3 and osType null give 3*37+0=111, stored in the inherited cache. Later
        // field changes are not reflected, because the cache is only filled while it is 0.
        int result = this.hashCode;
        if (result == 0) {
            result = version != null ? version.hashCode() : 0;
            result = result * 37 + (osType != null ? osType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
