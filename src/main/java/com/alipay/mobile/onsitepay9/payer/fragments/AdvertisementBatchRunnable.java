/*
 * Walks a list of advertisement space infos for the barcode page and acts on two space codes:
 * "barcodepay_title_desc" fills in and shows the top advertisement strip, and
 * "barcodepay_list_desc" has AddPopMenuItemRunnable add a pop-menu item on the UI thread. Each
 * matching entry that converts to an object info is reported back to the advertisement service
 * with "SHOW" feedback. Nothing is applied when the page's fragment is not active. A null or empty
 * list is only logged as a warning.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.CachedLogger;

import java.util.List;

/**
 * Applies the fetched advertisement space infos to the page.
 */
final class AdvertisementBatchRunnable implements Runnable {
    final BarcodeFragmentPage page;
    /**
     * Raw list; run casts each element to SpaceInfo, so any other element type throws
     * ClassCastException.
     */
    final List spaceInfos;
    final AdvertisementService adService;

    /**
     * @param page BarcodeFragmentPage
     * @param spaceInfos space infos
     * @param adService advertisement service
     */
    AdvertisementBatchRunnable(BarcodeFragmentPage page, List spaceInfos, AdvertisementService adService) {

        this.page = page;
        this.spaceInfos = spaceInfos;
        this.adService = adService;
    }

    public final void run() {
        if (spaceInfos != null && !spaceInfos.isEmpty()) {
            if (page.isFragmentActive()) {
                for (Object spaceInfoObj : spaceInfos) {
                    SpaceInfo spaceInfo = (SpaceInfo) spaceInfoObj;
                    CachedLogger.debug("BarcodeFragmentPage", "SpaceInfo=" + spaceInfo);
                    // Entries that DensityUtil2.toObjectInfo turns into null are skipped entirely,
                    // with no feedback sent.
                    final SpaceObjectInfo objectInfo = DensityUtil2.toObjectInfo(spaceInfo);
                    if (objectInfo != null) {
                        String spaceCode = spaceInfo.spaceCode;
                        if (StringUtils.equals("barcodepay_title_desc", spaceCode)) {
                            // The strip is left alone when the page already shows its gray code,
                            // but the SHOW feedback below is still sent for this entry.
                            if (!page.grayCodeShown) {
                                BarcodeFragmentPage adPage = page;
                                String content = objectInfo.content;
                                // The detail line comes from a fixed string resource, not from the
                                // advertisement.
                                String detail = page.fragment.getString(OnsitePayResources.StringRes2.hint_top_detail);
                                View.OnClickListener clickListener = new View.OnClickListener() {
                                    public final void onClick(View view) {
                                        // The action URL is read at tap time from the object info
                                        // captured here.
                                        ServiceLocator.openAction(objectInfo.actionUrl);
                                    }
                                };
                                // With empty content, or if the fragment has no view yet, the
                                // strip is left as it is.
                                if (!TextUtils.isEmpty(content)) {
                                    View rootView = adPage.fragment.getView();
                                    if (rootView != null) {
                                        // The findViewById results are used without null checks,
                                        // so the layout must contain ad_top, ad_detail and
                                        // top_ad_layout.
                                        TextView titleView = (TextView)rootView.findViewById(OnsitePayResources.IdRes2.ad_top);
                                        TextView detailView = (TextView)rootView.findViewById(OnsitePayResources.IdRes2.ad_detail);
                                        ViewGroup adLayout = (ViewGroup)rootView.findViewById(OnsitePayResources.IdRes2.top_ad_layout);
                                        titleView.setText(content);
                                        if (!TextUtils.isEmpty(detail)) {
                                            detailView.setText(detail);
                                            detailView.setVisibility(View.VISIBLE);
                                        } else {
                                            detailView.setVisibility(View.GONE);
                                        }

                                        adLayout.setOnClickListener(clickListener);
                                        // A width of 0 means the view has not been laid out yet,
                                        // so measureViewWidth supplies a measured width instead.
                                        int detailWidth = detailView.getWidth();
                                        if (detailWidth == 0) {
                                            detailWidth = BarcodeFragmentPage.measureViewWidth(detailView);
                                        }

                                        int layoutWidth = adLayout.getWidth();
                                        if (layoutWidth == 0) {
                                            layoutWidth = BarcodeFragmentPage.measureViewWidth(adLayout);
                                        }

                                        // The title's own Paint measures the text, so the width
                                        // matches the font it is drawn with.
                                        Rect textBounds = new Rect();
                                        Paint paint = titleView.getPaint();
                                        paint.getTextBounds(content, 0, content.length(), textBounds);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
                                        int textWidth = textBounds.width();
                                        // Example: a 120 px detail plus 300 px of title text
                                        // exceeds a 400 px layout, so the title gets weight 1 and
                                        // only takes the space left beside the detail; otherwise
                                        // weight 0 keeps its natural width.
                                        if (detailWidth + textWidth > layoutWidth) {
                                            CachedLogger.debug("BarcodeFragmentPage", "initAdvertisementText need set weight");
                                            layoutParams.weight = 1.0F;
                                        } else {
                                            layoutParams.weight = 0.0F;
                                        }

                                        // The weight change takes effect only once the params are
                                        // set back on the view.
                                        titleView.setLayoutParams(layoutParams);
                                        adLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            adService.userFeedback(spaceCode, objectInfo.objectId, "SHOW");
                        } else if (StringUtils.equals("barcodepay_list_desc", spaceCode)) {
                            BarcodeFragmentPage menuPage = page;
                            // The item's title is the content and its extern param value is the
                            // action URL.
                            menuPage.activity.runOnUiThread(new AddPopMenuItemRunnable(menuPage, objectInfo.content, objectInfo.actionUrl));
                            adService.userFeedback(spaceCode, objectInfo.objectId, "SHOW");
                        }
                    }
                }

            }
        } else {
            CachedLogger.warn("BarcodeFragmentPage", "advertisementService.batchGetSpaceInfoByCode empty data");
        }
    }
}
