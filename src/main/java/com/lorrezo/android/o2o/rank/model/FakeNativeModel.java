package com.lorrezo.android.o2o.rank.model;

import com.lorrezo.android.block.DynamicModel;

/**
 * A block of a rank or reserve page drawn natively instead of by a template (the filter menu):
 * its block id and the data its native view shows.
 */
public class FakeNativeModel extends DynamicModel {
    public Object mBlockData;
    public String mBlockId;
}
