package com.alipay.mobile.provider;

import android.support.v4.content.FileProvider;

/**
 * FileProvider 实现类.
 */
public class H5NebulaFileProviderImpl extends FileProvider {


}
