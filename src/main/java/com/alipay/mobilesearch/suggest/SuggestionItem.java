package com.alipay.mobilesearch.suggest;

import com.squareup.wire.Message;

/**
 * One item of a search suggestion (the repeated field 3 of {@link SuggestionMessage}). No caller in
 * the tree reads or writes its fields, so it carries none; an item read from the wire keeps
 * nothing of it.
 */
public final class SuggestionItem extends Message {

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof SuggestionItem;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
