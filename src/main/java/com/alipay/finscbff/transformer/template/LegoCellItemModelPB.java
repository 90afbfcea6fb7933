/*
 * Protobuf message for one item that can hold child items of its own type in its repeated list
 * field, so instances form a tree. It is built on the Wire Message base class. Twelve tagged
 * fields are filled one at a time through fillTagValue, set directly, or copied by the copy
 * constructor. equals and hashCode descend into the child list and the requestPara pairs, so their
 * cost grows with the size of the tree. hashCode stores its result in the base class's cached
 * hashCode field.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class LegoCellItemModelPB extends Message {

    /**
     * None of these DEFAULT_ values is assigned to a field in this class. Unset fields are null,
     * so readers must handle null rather than "" or false.
     */
    public static final String DEFAULT_CELLID = "";
    public static final String DEFAULT_PID = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_CLIENTRESOURCEID = "";
    public static final String DEFAULT_NAME = "";
    public static final Boolean DEFAULT_HASREDPOINT = false;
    public static final Boolean DEFAULT_AUTOREFRESH = false;
    public static final List<PairPB> DEFAULT_REQUESTPARA = Collections.emptyList();
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPPATH = "";
    public static final List<LegoCellItemModelPB> DEFAULT_LIST = Collections.emptyList();

    public static final int TAG_CELLID = 1;
    public static final int TAG_PID = 2;
    public static final int TAG_SCM = 3;
    public static final int TAG_TYPE = 4;
    public static final int TAG_CLIENTRESOURCEID = 5;
    public static final int TAG_NAME = 6;
    public static final int TAG_HASREDPOINT = 7;
    public static final int TAG_AUTOREFRESH = 8;
    public static final int TAG_REQUESTPARA = 9;
    public static final int TAG_APPID = 10;
    public static final int TAG_APPPATH = 11;
    public static final int TAG_LIST = 12;

    @ProtoField(tag = 1, type = STRING)
    public String cellId;

    @ProtoField(tag = 2, type = STRING)
    public String pid;

    @ProtoField(tag = 3, type = STRING)
    public String scm;

    @ProtoField(tag = 4, type = STRING)
    public String type;

    @ProtoField(tag = 5, type = STRING)
    public String clientResourceID;

    @ProtoField(tag = 6, type = STRING)
    public String name;

    @ProtoField(tag = 7, type = BOOL)
    public Boolean hasRedPoint;

    @ProtoField(tag = 8, type = BOOL)
    public Boolean autoRefresh;

    @ProtoField(tag = 9, label = REPEATED)
    public List<PairPB> requestPara;

    @ProtoField(tag = 10, type = STRING)
    public String appId;

    @ProtoField(tag = 11, type = STRING)
    public String appPath;

    /**
     * Child items of the same type, which is where the nesting comes from. Each child can have its
     * own list, to any depth.
     */
    @ProtoField(tag = 12, label = REPEATED)
    public List<LegoCellItemModelPB> list;

    public LegoCellItemModelPB() {}

    /**
     * The base constructor runs first, and a null source leaves every field null. The two repeated
     * fields, requestPara and list, go through copyOf. Every other field is assigned directly.
     */
    public LegoCellItemModelPB(LegoCellItemModelPB of){
        super(of);
        if(of == null){
            return;
        }
        this.cellId = of.cellId;
        this.pid = of.pid;
        this.scm = of.scm;
        this.type = of.type;
        this.clientResourceID = of.clientResourceID;
        this.name = of.name;
        this.hasRedPoint = of.hasRedPoint;
        this.autoRefresh = of.autoRefresh;
        this.requestPara = copyOf(of.requestPara);
        this.appId = of.appId;
        this.appPath = of.appPath;
        this.list = copyOf(of.list);
    }

    /**
     * Compares all twelve fields in declaration order and returns false at the first difference.
     * Comparing list calls equals on each child item, so whole subtrees are compared. The final
     * class plus the instanceof check mean no other message type can be equal.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LegoCellItemModelPB)) {
            return false;
        }
        LegoCellItemModelPB other = (LegoCellItemModelPB) o;
        return equals(cellId, other.cellId)
               && equals(pid, other.pid)
               && equals(scm, other.scm)
               && equals(type, other.type)
               && equals(clientResourceID, other.clientResourceID)
               && equals(name, other.name)
               && equals(hasRedPoint, other.hasRedPoint)
               && equals(autoRefresh, other.autoRefresh)
               && equals(requestPara, other.requestPara)
               && equals(appId, other.appId)
               && equals(appPath, other.appPath)
               && equals(list, other.list);
    }

    /**
     * Stores the value for one wire tag and returns this. An unknown tag is ignored, and a value
     * that does not match its tag's type fails with ClassCastException.
     */
    public final LegoCellItemModelPB fillTagValue(int tag, Object value){
        switch (tag){
            case 1:
                cellId = (String)value;
                break;
            case 2:
                pid = (String)value;
                break;
            case 3:
                scm = (String)value;
                break;
            case 4:
                type = (String)value;
                break;
            case 5:
                clientResourceID = (String)value;
                break;
            case 6:
                name = (String)value;
                break;
            case 7:
                hasRedPoint = (Boolean)value;
                break;
            case 8:
                autoRefresh = (Boolean)value;
                break;
            case 9:
                // Repeated fields are stored through immutableCopyOf, while the copy constructor
                // uses copyOf for the same fields.
                requestPara = immutableCopyOf((List<PairPB>)value);
                break;
            case 10:
                appId = (String)value;
                break;
            case 11:
                appPath = (String)value;
                break;
            case 12:
                list = immutableCopyOf((List<LegoCellItemModelPB>)value);
                break;
            default:
               break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero stands for "not yet computed", so an item whose real hash is 0 is rehashed on every
        // call. With every field null the result is 50654: tags 1 to 8 give 0, the null
        // requestPara adds 1 giving 37, appId gives 1369, appPath gives 50653, and the null list
        // adds 1.
        if (hashCode == 0) {
            hashCode = (cellId != null ? cellId.hashCode() : 0) * 37;
            hashCode = (hashCode + (pid != null ? pid.hashCode() : 0)) * 37;
            hashCode = (hashCode + (scm != null ? scm.hashCode() : 0)) * 37;
            hashCode = (hashCode + (type != null ? type.hashCode() : 0)) * 37;
            hashCode = (hashCode + (clientResourceID != null ? clientResourceID.hashCode() : 0)) * 37;
            hashCode = (hashCode + (name != null ? name.hashCode() : 0)) * 37;
            hashCode = (hashCode + (hasRedPoint != null ? hasRedPoint.hashCode() : 0)) * 37;
            hashCode = (hashCode + (autoRefresh != null ? autoRefresh.hashCode() : 0)) * 37;
            hashCode = (hashCode + (requestPara != null ? requestPara.hashCode() : 1)) * 37;
            hashCode = (hashCode + (appId != null ? appId.hashCode() : 0)) * 37;
            hashCode = (hashCode + (appPath != null ? appPath.hashCode() : 0)) * 37;
            hashCode = hashCode + (list != null ? list.hashCode() : 1);
            // Once stored, this value is returned on later calls. Nothing in this class resets it
            // when fields, or child items inside list, change afterwards.
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
