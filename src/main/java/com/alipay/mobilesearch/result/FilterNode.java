package com.alipay.mobilesearch.result;

import com.alipay.mobilesearch.biz.search.hybird.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A node of a search filter tree: its code and names, count, icons, order, whether selected, its config and its children.
 */
public final class FilterNode extends Message {
    public static final int TAG_CODE = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_DNAME = 3;
    public static final int TAG_COUNT = 4;
    public static final int TAG_ICONS = 5;
    public static final int TAG_ISSELECTED = 6;
    public static final int TAG_ORDER = 7;
    public static final int TAG_CONFIG = 8;
    public static final int TAG_CHILDREN = 9;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String code;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String dname;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer count;
    @ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> icons;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean isSelected;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer order;
    @ProtoField(tag = 8)
    public MapStringString config;
    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<FilterNode> children;

    public FilterNode() {
    }

    public FilterNode(FilterNode other) {
        super(other);
        if (other != null) {
            this.code = other.code;
            this.name = other.name;
            this.dname = other.dname;
            this.count = other.count;
            this.icons = copyOf(other.icons);
            this.isSelected = other.isSelected;
            this.order = other.order;
            this.config = other.config;
            this.children = copyOf(other.children);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FilterNode)) {
            return false;
        }
        FilterNode o = (FilterNode) obj;
        return equals(this.code, o.code)
            && equals(this.name, o.name)
            && equals(this.dname, o.dname)
            && equals(this.count, o.count)
            && equals(this.icons, o.icons)
            && equals(this.isSelected, o.isSelected)
            && equals(this.order, o.order)
            && equals(this.config, o.config)
            && equals(this.children, o.children);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final FilterNode fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.code = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.dname = (String) value;
                break;
            case 4:
                this.count = (Integer) value;
                break;
            case 5:
                this.icons = immutableCopyOf((List<String>) value);
                break;
            case 6:
                this.isSelected = (Boolean) value;
                break;
            case 7:
                this.order = (Integer) value;
                break;
            case 8:
                this.config = (MapStringString) value;
                break;
            case 9:
                this.children = immutableCopyOf((List<FilterNode>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.code != null ? this.code.hashCode() : 0);
            result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
            result = result * 37 + (this.dname != null ? this.dname.hashCode() : 0);
            result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
            result = result * 37 + (this.icons != null ? this.icons.hashCode() : 1);
            result = result * 37 + (this.isSelected != null ? this.isSelected.hashCode() : 0);
            result = result * 37 + (this.order != null ? this.order.hashCode() : 0);
            result = result * 37 + (this.config != null ? this.config.hashCode() : 0);
            result = result * 37 + (this.children != null ? this.children.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
