/*
 * Reports the outcome of a shop-information call as a Wire protobuf message. It holds a success
 * flag, result code, description and view strings, plus a repeated list of KBShopInfo entries on
 * tag 5. It is filled through fillTagValue or cloned by the copy constructor. equals and hashCode
 * cover all five fields in tag order, and the hash is cached after the first call.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class KBShopInfoResult extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_KBSHOPINFOLIST = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * DEFAULT_SUCCESS is never applied, so an unset success stays null. Unboxing it as a boolean
     * then throws NullPointerException, so readers must handle null as well as false.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final List<KBShopInfo> DEFAULT_KBSHOPINFOLIST = Collections.emptyList();
    @ProtoField(tag=1, type=Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag=2, type=Datatype.STRING)
    public String resultCode;
    @ProtoField(tag=3, type=Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag=4, type=Datatype.STRING)
    public String resultView;
    /**
     * This repeated field names no Datatype; its element type comes from the List's generic
     * argument, KBShopInfo.
     */
    @ProtoField(tag=5, label=Label.REPEATED)
    public List<KBShopInfo> kbShopInfoList;

    /**
     * A null source leaves every field null. Otherwise the scalars are shared and the list passes
     * through the inherited copyOf helper.
     */
    public KBShopInfoResult(KBShopInfoResult result)
    {
        super(result);
        if (result == null) {
            return;
        }
        this.success = result.success;
        this.resultCode = result.resultCode;
        this.resultDesc = result.resultDesc;
        this.resultView = result.resultView;
        this.kbShopInfoList = copyOf(result.kbShopInfoList);
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KBShopInfoResult)) {
            return false;
        }
        KBShopInfoResult result = (KBShopInfoResult)other;
        if (!equals(this.success, result.success)) {
            return false;
        }
        if (!equals(this.resultCode, result.resultCode)) {
            return false;
        }
        if (!equals(this.resultDesc, result.resultDesc)) {
            return false;
        }
        if (!equals(this.resultView, result.resultView)) {
            return false;
        }
        // Lists are equal only with the same length and pairwise-equal KBShopInfo entries in the
        // same order.
        if (!equals(this.kbShopInfoList, result.kbShopInfoList)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the matching field and returns this; tags outside 1 to 5 are ignored.
     */
    public final KBShopInfoResult fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.success = ((Boolean)value);
                break;
            case 2:
                this.resultCode = ((String)value);
                break;
            case 3:
                this.resultDesc = ((String)value);
                break;
            case 4:
                this.resultView = ((String)value);
                break;
            case 5:
                // The list is stored only after passing through the inherited immutableCopyOf
                // helper.
                this.kbShopInfoList = immutableCopyOf((List)value);
        }
        return this;
    }

    public final int hashCode()
    {
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        if (result == 0)
        {
            // Boolean hashes are 1231 for true and 1237 for false. With success true and
            // everything else null, the value grows to 1231, 45547, 1685239 and 62353843. The null
            // list step then adds 1 to reach 2307092192, which wraps past the int range to
            // -1987875104.
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            // A null list contributes 1, which is also the hash of an empty List.
            result = result * 37 + (this.kbShopInfoList != null ? this.kbShopInfoList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }

    public KBShopInfoResult() {}

}
