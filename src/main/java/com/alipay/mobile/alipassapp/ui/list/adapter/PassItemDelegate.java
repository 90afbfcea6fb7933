package com.alipay.mobile.alipassapp.ui.list.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.antui.basic.AUCheckBox;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

import java.util.List;

/**
 * A pass's share popup (kb_popupwin_wrap), as the pass detail page fills it: the recent friends'
 * heads in the message bubble, and the share-to-feed check box and button, as the pass lists fill
 * theirs.
 */
public final class PassItemDelegate {

    private PassItemDelegate() {
    }

    public static void bindRecentFriends(Activity activity, View rootView, List<ContactAccount> dataList) {
        // Views map to slots out of name order: head2 = header_1, head3 = header_2, head4 =
        // header_3, head1 = header_4, head6 = header_5, and head5 = header_3_2 (two-friend case
        // only). dataList must be non-null.
        rootView.findViewById(R.id.five_pic).setVisibility(View.VISIBLE);
        BorderCircleImageView head2 = (BorderCircleImageView) rootView.findViewById(R.id.header_1);
        BorderCircleImageView head3 = (BorderCircleImageView) rootView.findViewById(R.id.header_2);
        BorderCircleImageView head4 = (BorderCircleImageView) rootView.findViewById(R.id.header_3);
        BorderCircleImageView head1 = (BorderCircleImageView) rootView.findViewById(R.id.header_4);
        BorderCircleImageView head6 = (BorderCircleImageView) rootView.findViewById(R.id.header_5);
        // Four friends fill every slot except header_3.
        if (dataList.size() == 4) {
            head4.setVisibility(View.GONE);
            AlipassHelper.loadImage3(activity, head2, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head3, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head1, dataList.get(2).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head6, dataList.get(3).headImageUrl,
                R.drawable.default_avatar, 140);
            head2.setBorderWidth(6);
            head2.setBorderColor(Color.parseColor("#ffffff"));
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
            head6.setBorderWidth(6);
            head6.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 3) {
            head2.setVisibility(View.GONE);
            head6.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head3
                .getLayoutParams();
            params.leftMargin = 0;
            head3.setLayoutParams(params);
            AlipassHelper.loadImage3(activity, head3, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head4, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head1, dataList.get(2).headImageUrl,
                R.drawable.default_avatar, 140);
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 2) {
            BorderCircleImageView head5 = (BorderCircleImageView) rootView.findViewById(R.id.header_3_2);
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head1.setVisibility(View.GONE);
            head6.setVisibility(View.GONE);
            head5.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head4
                .getLayoutParams();
            params.leftMargin = 0;
            head4.setLayoutParams(params);
            AlipassHelper.loadImage3(activity, head4, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head5, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head5.setBorderWidth(6);
            head5.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 1) {
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head1.setVisibility(View.GONE);
            head6.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head4
                .getLayoutParams();
            params.leftMargin = 0;
            head4.setLayoutParams(params);
            AlipassHelper.loadImage3(activity, head4, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
        } else if (dataList.size() == 5) {
            AlipassHelper.loadImage3(activity, head2, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head3, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head4, dataList.get(2).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head1, dataList.get(3).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(activity, head6, dataList.get(4).headImageUrl,
                R.drawable.default_avatar, 140);
            head2.setBorderWidth(6);
            head2.setBorderColor(Color.parseColor("#ffffff"));
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
            head6.setBorderWidth(6);
            head6.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 0) {
            AlipassHelper.loadImage3(activity, head2, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_one, 140);
            AlipassHelper.loadImage3(activity, head3, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_two, 140);
            AlipassHelper.loadImage3(activity, head4, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_three, 140);
            AlipassHelper.loadImage3(activity, head1, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_four, 140);
            AlipassHelper.loadImage3(activity, head6, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_five, 140);
            head2.setBorderWidth(6);
            head2.setBorderColor(Color.parseColor("#ffffff"));
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
            head6.setBorderWidth(6);
            head6.setBorderColor(Color.parseColor("#ffffff"));
        }
    }

    public static void bindShareResult(final Activity activity, View rootView, final PassShareResult result,
                                       final String logo, final String title, final PopupWindow popupWindow) {
        final boolean[] feedChecked = new boolean[1];
        final AUCheckBox checkBox = (AUCheckBox) rootView.findViewById(R.id.share_checkbox);
        // The checkbox starts unchecked every time the popup opens. feedChecked mirrors its state
        // for the share button.
        boolean isChecked = false;
        feedChecked[0] = isChecked;
        checkBox.setChecked(isChecked);
        checkBox.setButtonDrawable(feedChecked[0] ? com.alipay.mobile.ui.R.drawable.checkbox_press
                : com.alipay.mobile.ui.R.drawable.checkbox_normal_new);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                feedChecked[0] = isChecked;
                checkBox.setButtonDrawable(feedChecked[0] ? com.alipay.mobile.ui.R.drawable.checkbox_press
                        : com.alipay.mobile.ui.R.drawable.checkbox_normal_new);
            }
        });

        View shareBt = rootView.findViewById(R.id.share_feed);
        shareBt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick())
                    return;
                
                // With the box unchecked, the button only closes the popup. The dismiss listener
                // still marks the pass as sharing.
                if (!feedChecked[0]) {
                    popupWindow.dismiss();
                } else {
                    SocialMediaMessage socialMedia = new SocialMediaMessage();
                    LinkObject link = new LinkObject();
                    link.linkThumbUrl = logo;
                    // The title is the caller's (the pass's logo texts joined).
                    link.linkTitle = title;
                    link.linkUrl = result.shareUrl;
                    socialMedia.mediaObject = link;
                    socialMedia.title = result.shareContext;
                    SocialSdkShareService service = (SocialSdkShareService) AlipayApplication
                            .getInstance()
                            .getMicroApplicationContext()
                            .getExtServiceByInterface(
                                    SocialSdkShareService.class.getName());
                    service.shareFeedMessage(socialMedia, true, null);
                    popupWindow.dismiss();
                    SpmMonitorWrap.behaviorClick(activity, "a5.b12.c325.d424");
                }
            }
        });
    }
}
