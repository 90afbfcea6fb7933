/*
 * Binds the O2O block system to IntlCommonDynamicModel. The activity, environment and delegates
 * manager go unchanged to the superclass constructor.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.lorrezo.android.block.BlockFactory;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;

import java.util.List;

public class IntlBlockSystem extends O2OBlockSystem<IntlCommonDynamicModel> {
    public IntlBlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, env, delegatesManager);
    }

    /**
     * Returns the inherited mBlockFactory field as it stands, so outside code can reach the
     * factory the superclass holds.
     */
    public BlockFactory<IntlCommonDynamicModel> getBlockFactory(){
        return mBlockFactory;
    }
}
