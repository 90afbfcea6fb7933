/*
 * Wraps a single repeated field, a list of EntryStringString messages at tag 1, as a Wire message.
 * The list is set through fillTagValue or copied from another instance, and equals and hashCode
 * depend only on it.
 */
package com.alipay.distinguishprod.common.service.gw.result.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: MapStringString
 * @PackageName: com.alipay.distinguishprod.common.service.gw.result.route
 */

public final class MapStringString extends Message {
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;

    public MapStringString(){}

    public MapStringString(MapStringString builder){
        super(builder);
        if (builder == null){
            return;
        }
        this.entries = copyOf(builder.entries);
    }

    /**
     * Only tag 1 is handled. Entries are kept in the order given, and duplicates are neither
     * merged nor checked.
     */
    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                this.entries = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this){
            return true;
        } else if (!(other instanceof MapStringString)){
            return false;
        } else {
            MapStringString o = (MapStringString) other;
            return equals(this.entries, o.entries);
        }
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        if (hash == 0) {
            // A null list hashes as 1, so a map with no list set has a nonzero hash and is cached.
            // An empty list also hashes to 1 under the List.hashCode contract, so null and empty
            // collide in the hash.
            hash = entries != null ? entries.hashCode() : 1;
            hashCode = hash;
        }
        return hash;
    }

}
