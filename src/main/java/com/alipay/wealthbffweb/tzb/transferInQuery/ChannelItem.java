/*
 * Wire protocol-buffer message for one channel entry, with five string fields and one boolean on
 * tags 1 to 6. During decoding, fillTagValue sets the fields by tag. The copy constructor clones
 * them field by field. equals and hashCode use the same six fields in the same order, so equal
 * items hash alike.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ChannelItem extends Message {

    /**
     * Nothing in this class assigns these defaults to the fields, so a new instance holds null in
     * every field until something sets it.
     */
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_CARDNAME = "";
    public static final String DEFAULT_URL = "";
    public static final Boolean DEFAULT_ENABLE = false;

    public static final int TAG_TYPE = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_DESC = 3;
    public static final int TAG_CARDNAME = 4;
    public static final int TAG_URL = 5;
    public static final int TAG_ENABLE = 6;

    /**
     * 通道的类型
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;

    /**
     * 通道名称
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;

    /**
     * 描述信息
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;

    /**
     * 卡名称
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String cardName;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String url;

    /**
     * 是否可用
     */
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean enable;

    public ChannelItem() {
    }

    /**
     * After the base copy, each field reference is taken from source; a null source leaves every
     * field null.
     */
    public ChannelItem(ChannelItem source) {
        super(source);
        if (source != null) {
            this.type = source.type;
            this.name = source.name;
            this.desc = source.desc;
            this.cardName = source.cardName;
            this.url = source.url;
            this.enable = source.enable;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ChannelItem)) return false;
        ChannelItem o = (ChannelItem) obj;
        return equals(type, o.type)
                && equals(name, o.name)
                && equals(desc, o.desc)
                && equals(cardName, o.cardName)
                && equals(url, o.url)
                && equals(enable, o.enable);
    }

    /**
     * Sets the field for the given tag and returns this so calls can chain. An unknown tag is
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final ChannelItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.desc = (String) value;
                break;
            case 4:
                this.cardName = (String) value;
                break;
            case 5:
                this.url = (String) value;
                break;
            case 6:
                this.enable = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so an item whose fields are all null hashes to 0 and is recomputed on every call. With
        // only enable set to true, each null step adds 0 and the result is
        // Boolean.TRUE.hashCode(), which is 1231.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode =
                    (((((((type != null ? type.hashCode() : 0) * 37
                            + (name != null ? name.hashCode() : 0)) * 37
                            + (desc != null ? desc.hashCode() : 0)) * 37
                            + (cardName != null ? cardName.hashCode() : 0)) * 37
                            + (url != null ? url.hashCode() : 0)) * 37
                            + (enable != null ? enable.hashCode() : 0)));
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
