package com.alipay.mobile.socialcardwidget.base.category;

import android.content.Context;

public class CategoryPairLayout2 {
    public CategoryPairLayout2(Context context) {
    }
    public CategoryPairLayout2() {
    }
}
