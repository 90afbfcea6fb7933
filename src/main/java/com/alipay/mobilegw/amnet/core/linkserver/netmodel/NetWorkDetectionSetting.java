/*
 * Combines a Boolean switch, an integer interval and a repeated list of NetWorkDetecItem entries
 * into one Wire protobuf message. The list goes through Message.copyOf in the copy constructor and
 * through Message.immutableCopyOf when set by tag 3. hashCode uses the list's own hashCode, which
 * under the List contract combines each entry's NetWorkDetecItem hashCode in order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class NetWorkDetectionSetting extends Message {
    public static final int TAG_DETEC_SWITCH = 1;
    public static final int TAG_DETECTION_INTERVALUE = 2;
    public static final int TAG_NETWORK_DETEC_ITEM = 3;
    public static final Boolean DEFAULT_DETEC_SWITCH = Boolean.valueOf(false);
    public static final Integer DEFAULT_DETECTION_INTERVALUE = Integer.valueOf(0);
    public static final List<NetWorkDetecItem> DEFAULT_NETWORK_DETEC_ITEM = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean detec_switch;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer detection_intervalue;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public List<NetWorkDetecItem> network_detec_item;

    public NetWorkDetectionSetting() {
    }

    /**
     * Copies the switch and interval by reference and the entry list through Message.copyOf; a
     * null source sets none of the fields.
     */
    public NetWorkDetectionSetting(NetWorkDetectionSetting builder) {
        super(builder);
        if (builder != null) {
            this.detec_switch = builder.detec_switch;
            this.detection_intervalue = builder.detection_intervalue;
            this.network_detec_item = Message.copyOf(builder.network_detec_item);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetWorkDetectionSetting)) {
            return false;
        }
        NetWorkDetectionSetting o = (NetWorkDetectionSetting) obj;
        if (equals(this.detec_switch, o.detec_switch) && equals(this.detection_intervalue, o.detection_intervalue) && equals(this.network_detec_item, o.network_detec_item)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 3 expects a List and stores a copy made by Message.immutableCopyOf rather than the
     * caller's list. A value of the wrong class for any tag throws ClassCastException, and unknown
     * tags are ignored.
     */
    public NetWorkDetectionSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.detec_switch = (Boolean) value;
                break;
            case 2:
                this.detection_intervalue = (Integer) value;
                break;
            case 3:
                this.network_detec_item = Message.immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false. With the switch true, interval 5 and a
     * null list, the result is (1231*37 + 5)*37 + 1 = 45552*37 + 1 = 1685425.
     */
    public int hashCode() {
        int hashCode;
        int listHash = 1;
        int result = this.hashCode;
        if (result == 0) {
            int partial;
            if (this.detec_switch != null) {
                partial = this.detec_switch.hashCode();
            } else {
                partial = 0;
            }
            partial *= 37;
            if (this.detection_intervalue != null) {
                hashCode = this.detection_intervalue.hashCode();
            } else {
                hashCode = 0;
            }
            partial = (partial + hashCode) * 37;
            // A null list counts as 1, so even an all-null setting hashes to 1, is cached, and is
            // not recomputed on later calls.
            if (this.network_detec_item != null) {
                listHash = this.network_detec_item.hashCode();
            }
            result = partial + listHash;
            this.hashCode = result;
        }
        return result;
    }
}
