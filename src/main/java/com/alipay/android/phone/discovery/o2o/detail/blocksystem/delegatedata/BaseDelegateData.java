package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import com.lorrezo.android.block.IDelegateData;

/**
 * An item of the merchant page's list that a native delegate shows: the block it came from, the
 * block before it (the spacer items read it to size themselves) and whether it ends its section.
 * A subclass checks its own data in verifyData; items that fail are left out.
 */
public class BaseDelegateData implements IDelegateData {
    public String _blockId;
    public String _preBlockId;
    public boolean _lastInSection;

    public void setLastInSection(boolean lastInSection) {
        this._lastInSection = lastInSection;
    }

    public void setPreBlockId(String preBlockId) {
        this._preBlockId = preBlockId;
    }

    /** Whether the item's data is complete enough to show; checked once, after it is filled. */
    public boolean verifyData() {
        return true;
    }

    /** No key of its own: the item goes to the delegate of its class. */
    @Override
    public Object uniqueKey() {
        return null;
    }
}
