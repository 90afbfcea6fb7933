/*
 * Static view binders for search list items. bindText shows a TextView with the given text, or
 * hides it when the text is empty. The two image methods pass loading to ImageBrowserHelper under
 * the "O2O_search" tag. Each method returns without effect when its view is null.
 */
package com.alipay.android.phone.discovery.o2o.search.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;

/**
 * Just for O2O
 * 
 */
public class CommonItemHelper {
	/**
	 * 只有单个文本的是否显示
	 */
	public static void bindText(String text ,TextView textView){
		if(null == textView){
			return ;
		}
		if (!TextUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置店铺logo图片
	 */
	public static void bindShopLogo(String url,ImageView logoImageView,Size logoSize){
		if(null != logoImageView){
			// logoSize must be non-null whenever the view is, because its width and height are
			// read here without a check.
			ImageBrowserHelper.getInstance().bindImage(logoImageView, url, R.drawable.loading_img, R.drawable.loading_img_fail,logoSize.getWidth(),logoSize.getHeight(), "O2O_search");
		}
	}
	/**
	 * 商户角标
	 */
	public static void bindCornerLogo(String url,ImageView cornerLogo){
		// An empty url hides the corner badge. Otherwise the badge is made visible and loaded at
		// 120x120 with resource id 0.
		if (TextUtils.isEmpty(url) && null != cornerLogo) {
			cornerLogo.setVisibility(View.GONE);
		} else if (null != cornerLogo) {
			cornerLogo.setVisibility(View.VISIBLE);
			ImageBrowserHelper.getInstance().justLoadImage(cornerLogo, url, 0, 120,
					120, "O2O_search");
		}
	}
}
