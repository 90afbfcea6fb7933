package com.alipay.android.phone.o2o.common.page;

public class O2oMistPageActivity {

}
