package com.alipay.mobile.personalbase.select;

import java.util.List;

/** Gets the items picked on a multi-select page. */
public interface SelectMultiDataCallBack {
    void onSelected(List selected);
}
