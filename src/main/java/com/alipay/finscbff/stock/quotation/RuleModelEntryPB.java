/*
 * Carries a single optional string, templateAbTest, under tag 1, and is the nested type held in
 * ResultPB.ruleModel. The copy constructor, equals, hashCode and fillTagValue each deal only with
 * that one field.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class RuleModelEntryPB extends Message{

    public static final String DEFAULT_TEMPLATEABTEST = "";
    public static final int TAG_TEMPLATEABTEST = 1;

    
    @ProtoField(tag = 1, type = STRING)
    public String templateAbTest;

    public RuleModelEntryPB() {
    }

    public RuleModelEntryPB(RuleModelEntryPB message) {
        super(message);
        if(message != null) {
            this.templateAbTest = message.templateAbTest;
        }

    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof RuleModelEntryPB)) {
            return false;
        } else {
            RuleModelEntryPB that = (RuleModelEntryPB)other;
            return equals(this.templateAbTest, that.templateAbTest);
        }
    }

    @Override
    public final int hashCode() {
        // computed once and cached in the inherited field
        int hash = this.hashCode;
        // A null templateAbTest yields 0. Because 0 means "not yet computed", that result is never
        // kept, and every call recomputes it.
        if(hash == 0) {
            hash = this.templateAbTest != null?this.templateAbTest.hashCode():0;
            this.hashCode = hash;
        }

        return hash;
    }

    /**
     * Only tag 1 is recognised; any other tag returns this unchanged. A new field needs its own
     * case, and the case above it then needs a break.
     */
    public final RuleModelEntryPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.templateAbTest = (String)value;
        }

        return this;
    }
}
