package com.alipay.android.phone.discovery.envelope.templates.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * Previews a template (the "template" extra) on the pages an envelope shows it on: opening it
 * (the template's upper image) and its details (the template image). The use button hands the
 * template back to the template list.
 */
public class TemplatePreviewActivity extends EnvelopeBaseContentActivity {
    GiftHbTemplateViewInfo template;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.activity_template_preview);
        template = (GiftHbTemplateViewInfo) getIntent().getSerializableExtra("template");
        ((ViewPager) findViewById(ResourceIds.IdRes2.vp_preview)).setAdapter(new PreviewAdapter());
        findViewById(ResourceIds.IdRes2.btn_use_template).setOnClickListener(new TemplatePreviewActivity$1(this));
    }

    /** One page per way the template is shown; each loads its image into the page's template view. */
    final class PreviewAdapter extends PagerAdapter {
        private final int[] layouts = {ResourceIds.LayoutRes2.preview_chai, ResourceIds.LayoutRes2.preview_detail,
                ResourceIds.LayoutRes2.preview_recieved_detail};

        @Override
        public int getCount() {
            return template == null ? 0 : layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = getLayoutInflater().inflate(layouts[position], container, false);
            container.addView(page);
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(null)
                    .displayer(new TemplatePreviewActivity$PreviewAdapter$1(this, page)).build();
            AlipayServices.getExtServiceByInterface(MultimediaImageService.class).loadImage(
                    position == 0 ? template.templateUpUrl : template.templateUrl, null, options, null, "88886666");
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** A page's template image has loaded. */
        void onTemplateLoaded(View container) {
        }
    }
}
