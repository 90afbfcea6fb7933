package com.lorrezo.android.block;

import java.util.List;

/**
 * Takes the delegates a block needs into the adapter's delegates, numbered from a start view
 * type it hands out.
 */
public interface IDelegateAppender {

    /** A new start view type, with room for the delegates of one block. */
    int getStartViewType();

    void doAppend(List<DynamicDelegate> delegates, int startViewType);
}
