/*
 * Empty DynamicModel subclass, used as the model type of IntlBlockSystem.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic;

import com.lorrezo.android.block.DynamicModel;

public class IntlCommonDynamicModel extends DynamicModel {
}
