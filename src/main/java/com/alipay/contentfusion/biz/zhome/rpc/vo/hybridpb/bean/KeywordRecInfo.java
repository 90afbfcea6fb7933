/*
 * Wraps a text and a list of KeywordInfo entries as a Wire protobuf message on tags 1 and 2.
 * fillTagValue sets a field by its tag, the copy constructor copies the list with copyOf, and
 * equals and hashCode cover both fields.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class KeywordRecInfo extends Message {

    public static final String DEFAULT_TEXT = "";

    public static final List<KeywordInfo> DEFAULT_KEYWORDINFOS = Collections.emptyList();

    public static final int TAG_TEXT = 1;

    public static final int TAG_KEYWORDINFOS = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String text;

    @ProtoField(tag = 2, label = Label.REPEATED)
    public List<KeywordInfo> keywordInfos;

    public KeywordRecInfo() {
    }

    /**
     * A null source leaves both text and keywordInfos null.
     */
    public KeywordRecInfo(KeywordRecInfo source) {
        super(source);
        if (source != null) {
            this.text = source.text;
            this.keywordInfos = copyOf(source.keywordInfos);
        }
    }

    public final KeywordRecInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.text = (String)value;
                break;
            case 2:
                // The unchecked cast assumes a List of KeywordInfo; the field receives the
                // immutableCopyOf result rather than the passed list itself.
                this.keywordInfos = immutableCopyOf((List)value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A null text counts as 0 and a null list as 1, so an empty message hashes to 0*37+1 =
            // 1 and, being nonzero, stays cached; an empty list also hashes to 1 under the List
            // contract.
            i = (this.text != null ? this.text.hashCode() : 0) * 37;
            i += this.keywordInfos != null ? this.keywordInfos.hashCode() : 1;
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeywordRecInfo)) {
            return false;
        }
        KeywordRecInfo keywordRecInfo = (KeywordRecInfo)obj;
        if (equals(this.text, keywordRecInfo.text) && equals(this.keywordInfos, keywordRecInfo.keywordInfos)) {
            return true;
        }
        return false;
    }
}
