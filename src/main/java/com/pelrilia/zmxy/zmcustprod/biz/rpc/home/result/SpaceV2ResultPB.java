/*
 * Holds a reply as a Wire message of ten tagged fields: a success flag, three status strings, a
 * nested message, four repeated lists and a second nested message, all lists and messages sharing
 * one element type. fillTagValue sets one field per call and returns this, and the copy
 * constructor takes every field from another instance. equals and hashCode cover the same ten
 * fields in declaration order. hashCode caches its result, so filling has to finish before the
 * first hash is taken.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

import com.pelrilia.zmxy.zmcustprod.common.service.facade.vo.SpaceVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SpaceV2ResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_RIGHTMENU = 5;
    public static final int TAG_SERVICEGROUP = 6;
    public static final int TAG_LIFEGROUP = 7;
    public static final int TAG_INTERACTGROUP = 8;
    public static final int TAG_OPERATEGROUP = 9;
    public static final int TAG_HOMEFULLSCREEN = 10;

    /**
     * No code in the class assigns these defaults, so a new instance has null in all ten fields.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final List<SpaceVOPB> DEFAULT_SERVICEGROUP = Collections.emptyList();
    public static final List<SpaceVOPB> DEFAULT_LIFEGROUP = Collections.emptyList();
    public static final List<SpaceVOPB> DEFAULT_INTERACTGROUP = Collections.emptyList();
    public static final List<SpaceVOPB> DEFAULT_OPERATEGROUP = Collections.emptyList();

    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = STRING)
    public String resultView;
    /**
     * rightMenu and homeFullScreen each hold a single nested message, while the four group fields
     * hold lists of the same type.
     */
    @ProtoField(tag = 5)
    public SpaceVOPB rightMenu;
    @ProtoField(tag = 6, label = REPEATED)
    public List<SpaceVOPB> serviceGroup;
    @ProtoField(tag = 7, label = REPEATED)
    public List<SpaceVOPB> lifeGroup;
    @ProtoField(tag = 8, label = REPEATED)
    public List<SpaceVOPB> interactGroup;
    @ProtoField(tag = 9, label = REPEATED)
    public List<SpaceVOPB> operateGroup;
    @ProtoField(tag = 10)
    public SpaceVOPB homeFullScreen;

    public SpaceV2ResultPB() {
    }

    /**
     * Scalars and the two nested messages are assigned by reference, so the copy shares them with
     * builder, and only the four lists go through copyOf. A null builder leaves every field null.
     */
    public SpaceV2ResultPB(SpaceV2ResultPB builder) {
        super(builder);
        if (builder != null) {
            success = builder.success;
            resultCode = builder.resultCode;
            resultDesc = builder.resultDesc;
            resultView = builder.resultView;
            rightMenu = builder.rightMenu;
            serviceGroup = copyOf(builder.serviceGroup);
            lifeGroup = copyOf(builder.lifeGroup);
            interactGroup = copyOf(builder.interactGroup);
            operateGroup = copyOf(builder.operateGroup);
            homeFullScreen = builder.homeFullScreen;
        }
    }

    /**
     * Matches only the same reference or another SpaceV2ResultPB whose ten fields are all equal
     * under the inherited helper, stopping at the first mismatch.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (!(other instanceof SpaceV2ResultPB)) {
            result = false;
        } else {
            SpaceV2ResultPB that = (SpaceV2ResultPB) other;
            if (!equals(this.success, that.success) || !equals(this.resultCode, that.resultCode) || !equals(this.resultDesc, that.resultDesc) || !equals(this.resultView, that.resultView) || !equals(this.rightMenu, that.rightMenu) || !equals(this.serviceGroup, that.serviceGroup) || !equals(this.lifeGroup, that.lifeGroup) || !equals(this.interactGroup, that.interactGroup) || !equals(this.operateGroup, that.operateGroup) || !equals(this.homeFullScreen, that.homeFullScreen)) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Casts value to the type of the field for the given tag, so a mismatched value throws
     * ClassCastException. Tags outside 1 to 10 leave the message unchanged. It returns this in
     * every case and does not reset the cached hash.
     */
    public final SpaceV2ResultPB fillTagValue(int tag, Object value) {
        SpaceV2ResultPB result;
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                result = this;
                break;
            case 2:
                this.resultCode = (String) value;
                result = this;
                break;
            case 3:
                this.resultDesc = (String) value;
                result = this;
                break;
            case 4:
                this.resultView = (String) value;
                result = this;
                break;
            case 5:
                this.rightMenu = (SpaceVOPB) value;
                result = this;
                break;
            case 6:
                // The four list tags store the result of immutableCopyOf. Because of the raw List
                // cast, element types are not checked here.
                this.serviceGroup = immutableCopyOf((List) value);
                result = this;
                break;
            case 7:
                this.lifeGroup = immutableCopyOf((List) value);
                result = this;
                break;
            case 8:
                this.interactGroup = immutableCopyOf((List) value);
                result = this;
                break;
            case 9:
                this.operateGroup = immutableCopyOf((List) value);
                result = this;
                break;
            case 10:
                this.homeFullScreen = (SpaceVOPB) value;
                result = this;
                break;
            default:
                result = this;
        }

        return result;
    }

    /**
     * Computes result * 37 + fieldHash over the fields in declaration order, letting int overflow
     * wrap, and stores the value in the inherited hashCode field. A stored 0 counts as not yet
     * computed.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // null scalar fields count as 0, null repeated fields as 1
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            result = result * 37 + (this.rightMenu != null ? this.rightMenu.hashCode() : 0);
            // Worked example with all fields null: the first five give 0 and serviceGroup adds 1.
            // lifeGroup then gives 38, interactGroup 1407, operateGroup 52060 and homeFullScreen
            // 1926220.
            result = result * 37 + (this.serviceGroup != null ? this.serviceGroup.hashCode() : 1);
            result = result * 37 + (this.lifeGroup != null ? this.lifeGroup.hashCode() : 1);
            result = result * 37 + (this.interactGroup != null ? this.interactGroup.hashCode() : 1);
            result = result * 37 + (this.operateGroup != null ? this.operateGroup.hashCode() : 1);
            result = result * 37 + (this.homeFullScreen != null ? this.homeFullScreen.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
