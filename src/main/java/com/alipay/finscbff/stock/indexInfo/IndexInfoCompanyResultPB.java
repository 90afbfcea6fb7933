/*
 * Wraps the outcome of a call as a Wire protobuf message: a success flag, result code,
 * description, display text, action URL, and a repeated list of IndexInfoCompanyItemPB entries on
 * tag 6. Decoding fills the fields by tag through fillTagValue, and the copy constructor rebuilds
 * an instance from another one. equals and hashCode walk all six fields in the same order, so
 * equal messages hash alike. The nested items are compared and hashed through their own equals and
 * hashCode.
 */
package com.alipay.finscbff.stock.indexInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndexInfoCompanyResultPB extends Message {

    /**
     * This class never assigns the DEFAULT_ values, so unset fields stay null and readers must
     * fall back to these constants themselves.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final List<IndexInfoCompanyItemPB> DEFAULT_COMPANYITEMLIST =
            Collections.emptyList();
    /**
     * These are the wire field numbers. fillTagValue switches on the same numbers written as
     * literals, so renumbering a field means changing both places.
     */
    public static final int TAG_ACTIONURL = 5;
    public static final int TAG_COMPANYITEMLIST = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * 调用结果状态，false失败，true成功
     */
    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 调用结果码
     */
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    /**
     * 调用结果描述
     */
    @ProtoField(tag = TAG_RESULTDESC, type = Message.Datatype.STRING)
    public String resultDesc;
    /**
     * 错误场景的提示文案
     */
    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String resultView;
    /**
     * 重定向地址
     */
    @ProtoField(tag = TAG_ACTIONURL, type = Message.Datatype.STRING)
    public String actionURL;
    @ProtoField(tag = TAG_COMPANYITEMLIST, label = Message.Label.REPEATED)
    public List<IndexInfoCompanyItemPB> companyItemList;

    public IndexInfoCompanyResultPB() {
        super();
    }
    /**
     * A null source leaves every field null. The list is passed through the inherited copyOf
     * helper, while the other fields are assigned directly.
     */
    public IndexInfoCompanyResultPB(IndexInfoCompanyResultPB that) {
        super(that);
        if (that != null) {
            success = that.success;
            resultCode = that.resultCode;
            resultDesc = that.resultDesc;
            resultView = that.resultView;
            actionURL = that.actionURL;
            companyItemList = copyOf(that.companyItemList);
        }
    }

    public final IndexInfoCompanyResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.actionURL = (String) value;
                break;
            case 6:
                // Unlike the scalar fields, the list goes through immutableCopyOf. The cast checks
                // only the List type, so a list of the wrong element type fails later, when an
                // element is read as IndexInfoCompanyItemPB.
                this.companyItemList = immutableCopyOf((List<IndexInfoCompanyItemPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof IndexInfoCompanyResultPB)) {
                equals = false;
            } else {
                IndexInfoCompanyResultPB that = (IndexInfoCompanyResultPB) obj;
                // The short-circuit || ends the check at the first field that differs, in
                // declaration order.
                if ((((((!equals(this.success, that.success))
                        ||(!equals(this.resultCode, that.resultCode)))
                        ||(!equals(this.resultDesc, that.resultDesc)))
                        ||(!equals(this.resultView, that.resultView)))
                        ||(!equals(this.actionURL, that.actionURL)))
                        ||(!equals(this.companyItemList, that.companyItemList))) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((success!= null)?success.hashCode():0);
            result = (result*37+((resultCode!= null)?resultCode.hashCode():0));
            result = (result*37+((resultDesc!= null)?resultDesc.hashCode():0));
            result = (result*37+((resultView!= null)?resultView.hashCode():0));
            result = (result*37+((actionURL!= null)?actionURL.hashCode():0));
            // A null list adds 1 rather than 0, which equals the hashCode of an empty List, so
            // null and empty lists contribute alike. Multiplying by 37 may wrap the int, which
            // does no harm to a hash.
            result = (result*37+((companyItemList!= null)?companyItemList.hashCode():1));
            this.hashCode = result;
        }
        return result;
    }

}
