/*
 * Wire protobuf message for one search suggestion: text, category, a repeated list of
 * SuggestionItem, extra info and a link, under tags 1 to 5. equals compares all five fields.
 * hashCode folds them in with a multiplier of 37 and caches the result in the inherited field,
 * treating zero as not yet computed.
 */
package com.alipay.mobilesearch.suggest;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SuggestionMessage extends Message {

    /**
     * Shared immutable empty list. The items field is not initialised to it here, so items can
     * still be null.
     */
    public static final List<SuggestionItem> EMPTY_ITEMS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String text;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String category;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<SuggestionItem> items;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String extraInfo;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String link;

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SuggestionMessage)) {
            return false;
        }
        SuggestionMessage other = (SuggestionMessage) o;
        return (equals(text, other.text))
               && (equals(category, other.category))
               && (equals(items, other.items))
               && (equals(extraInfo, other.extraInfo))
               && (equals(link, other.link));
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = 0;
            hashCode = hashCode * 37 + (text != null ? text.hashCode() : 0);
            hashCode = hashCode * 37 + (category != null ? category.hashCode() : 0);
            // A null list adds 1, the same value an empty List hashes to, so a null items list and
            // an empty one give the same hash.
            hashCode = hashCode * 37 + (items != null ? items.hashCode() : 1);
            hashCode = hashCode * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            hashCode = hashCode * 37 + (link != null ? link.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
