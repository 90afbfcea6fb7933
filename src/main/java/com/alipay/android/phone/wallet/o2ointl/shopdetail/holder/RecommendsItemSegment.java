package com.alipay.android.phone.wallet.o2ointl.shopdetail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oRecommendInfo;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;

/**
 * One row of a shop's recommendations page: the recommendation's image and description, the
 * image tappable to open the photo browser. View type 0 is the image mode (the menu segment),
 * any other the brand segment.
 */
public class RecommendsItemSegment extends RecyclerView.ViewHolder {

    public interface Callback {
        void onRecommendsImageClick(RecommendsItemSegment segment);
    }

    private final ImageView imageView;
    private final TextView descriptionView;
    private Callback callback;

    public RecommendsItemSegment(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater.inflate(viewType == 0 ? R.layout.segment_item_recommends_menus : R.layout.segment_item_recommends_brands,
                parent, false));
        imageView = (ImageView) itemView.findViewById(R.id.shop_recommends_image);
        descriptionView = (TextView) itemView.findViewById(R.id.shop_recommends_description);
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRecommendsImageClick(RecommendsItemSegment.this);
                    }
                }
            });
        }
    }

    public RecommendsItemSegment setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void setRecommendInfo(O2oRecommendInfo info) {
        if (descriptionView != null) {
            descriptionView.setText(info == null ? null : info.recommendDescription);
        }
        if (imageView != null && info != null) {
            IntlImageUrlBinder.newBinder().useViewSize().url(info.thumbnailUrl).defaultImage(R.drawable.loading_img)
                    .bizId("O2OIntl_detail_mc").bind(imageView);
        }
    }
}
