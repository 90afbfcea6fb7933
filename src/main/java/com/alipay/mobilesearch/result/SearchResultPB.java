/*
 * Wire protobuf message for one search result: id, name, url, summary and a repeated list of
 * FilterNode items. equals and hashCode both walk the fields in tag order 1 to 5, not in
 * declaration order. The hash is cached in the inherited hashCode field after it is first
 * computed.
 */
package com.alipay.mobilesearch.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SearchResultPB extends Message {
    public static final List<FilterNode> DEFAULT_ITEMS = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String id;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public List<FilterNode> items;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String summary;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String url;

    /**
     * Two results are equal only when all five fields match under Message's two-argument equals
     * helper.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchResultPB)) {
            return false;
        }
        SearchResultPB searchResultPB = (SearchResultPB) obj;
        return equals(this.id, searchResultPB.id) && equals(this.name, searchResultPB.name) && equals(this.items, searchResultPB.items) && equals(this.url, searchResultPB.url) && equals(this.summary, searchResultPB.summary);
    }

    /**
     * Each step multiplies the running value by 37, then adds the next field's hash; null strings
     * add 0 and a null items list adds 1. With every field null: 0, 0, (0+1)*37 = 37, (37+0)*37 =
     * 1369, plus 0 gives 1369. Reordering the steps changes every hash.
     */
    public final int hashCode() {
        int summaryHash = 0;
        int result = this.hashCode;
        // A hash that works out to 0 looks the same as one not yet cached, so it is recomputed on
        // each call.
        if (result == 0) {
            int idHash;
            int nameHash;
            int itemsHash;
            int urlHash;
            if (this.id != null) {
                idHash = this.id.hashCode();
            } else {
                idHash = 0;
            }
            idHash *= 37;
            if (this.name != null) {
                nameHash = this.name.hashCode();
            } else {
                nameHash = 0;
            }
            nameHash = (idHash + nameHash) * 37;
            if (this.items != null) {
                itemsHash = this.items.hashCode();
            } else {
                itemsHash = 1;
            }
            itemsHash = (nameHash + itemsHash) * 37;
            if (this.url != null) {
                urlHash = this.url.hashCode();
            } else {
                urlHash = 0;
            }
            urlHash = (itemsHash + urlHash) * 37;
            if (this.summary != null) {
                summaryHash = this.summary.hashCode();
            }
            result = urlHash + summaryHash;
            this.hashCode = result;
        }
        return result;
    }
}
