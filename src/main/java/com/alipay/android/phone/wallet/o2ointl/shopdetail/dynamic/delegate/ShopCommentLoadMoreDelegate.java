package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.delegate;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.IntlDynamicDelegate;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.data.ShopCommentLoadMoreData;
import com.lorrezo.android.mist.api.TemplateModel;

/**
 * The "more comments" row under a shop's comments: a tap opens the block's load-more link.
 */
public class ShopCommentLoadMoreDelegate extends IntlDynamicDelegate<ShopCommentLoadMoreData> {

    public ShopCommentLoadMoreDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, ShopCommentLoadMoreData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull final ShopCommentLoadMoreData data) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.jumpUrl)) {
                    AlipayUtils.executeUrl(data.jumpUrl);
                }
            }
        });
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shop_detail_comment_load_more, parent, false);
    }
}
