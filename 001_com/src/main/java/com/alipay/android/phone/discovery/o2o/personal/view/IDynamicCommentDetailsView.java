package com.alipay.android.phone.discovery.o2o.personal.view;

public interface IDynamicCommentDetailsView {

}
