/*
 * Shows a titled list of label and value rows for a pass's extra fields, read from the launching
 * Intent. init runs once the views are bound, sets the title if one was passed, and hands the
 * deserialized field list to refreshInfo, which inflates one row per field. setItemStyle then
 * turns each value into links or into an icon with a click action, depending on the field type.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.logging.LinkPatterns;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 更多信息界面
 *
 */
@EActivity(resName = "alipass_more_info")
public class AlipassMoreInfoActivity extends O2oBaseActivity {
    /**
     * Intent extra keys: a String title, and a Serializable List of AlipassInfo.EinfoFields.
     */
    public static final String EXTRA_TITLE_TEXT   = "title_text";
    public static final String EXTRA_ELEMENT_INFOS = "eInfos";

    @ViewById(resName = "title_bar")
    protected APTitleBar        titleBar;
    @ViewById(resName = "more_info_layout")
    protected AULinearLayout    moreInfoLayout;

    private void setItemStyle(AUTextView itemValue, String value, String type) {

        // 电话号码、地址、协议等信息：无对应图标时为文本添加链接，有图标时展示图标并响应点击
        final int iconResId = PassFieldActionHandler.getDetailIcon(type);
        if (iconResId == -1) {
            PassFieldActionHandler.setMapLinks(this, value, itemValue, mApp);
            // 邮箱链接
            Linkify.addLinks(itemValue, Linkify.EMAIL_ADDRESSES);
            // 针对电话进行正则
            Linkify.addLinks(itemValue, LinkPatterns.phonePattern, "tel:");
            // 针对HTTP链接进行正则
            Linkify.addLinks(itemValue, LinkPatterns.httpPattern, "http://");

        } else if (iconResId > 0) {
            itemValue.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            itemValue.setCompoundDrawablePadding(8);
            itemValue.setOnClickListener(new PassFieldActionHandler(this, type, value, mApp));
        }
    }

    private void refreshInfo(List<AlipassInfo.EinfoFields> eInfoFields) {
        // A null or empty list leaves the container as laid out. Null entries are skipped, so a
        // list of three with one null yields two rows.
        if (eInfoFields == null || eInfoFields.isEmpty()) {
            return;
        }
        for (AlipassInfo.EinfoFields eInfoField : eInfoFields) {

            if (eInfoField == null) {
                continue;
            }

            View infoItemLayout = getLayoutInflater().inflate(R.layout.more_info_item, null);
            AUTextView itemLabel = (AUTextView) infoItemLayout.findViewById(R.id.more_info_item_label);
            AUTextView itemValue = (AUTextView) infoItemLayout.findViewById(R.id.more_info_item_value);
            // The row is attached before it is filled. An empty label or value hides only that
            // text view, so a field with neither still adds an empty row.
            moreInfoLayout.addView(infoItemLayout);
            String label = eInfoField.getLabel();
            String value = eInfoField.getValue();

            if (StringUtils.isEmpty(label)) {
                itemLabel.setVisibility(View.GONE);
            } else {
                itemLabel.setText(label);
            }

            if (StringUtils.isEmpty(value)) {
                itemValue.setVisibility(View.GONE);
            } else {
                itemValue.setText(value);

                // 设置字体颜色
                itemValue.setTextColor(PassFieldActionHandler.getTextColor(this, eInfoField));
                setItemStyle(itemValue, value, eInfoField.getType());
            }
        }
    }

    @AfterViews
    protected void init() {
        Intent intent = getIntent();

        if (intent != null) {
            String titleText = intent.getStringExtra(EXTRA_TITLE_TEXT);
            if (StringUtils.isNotEmpty(titleText)) {
                titleBar.setTitleText(titleText);
            }
            // Unchecked cast: the extra must hold a List of EinfoFields. A missing extra gives
            // null, which refreshInfo ignores.
            List<AlipassInfo.EinfoFields> eInfoFields = (List<AlipassInfo.EinfoFields>) intent.getSerializableExtra(EXTRA_ELEMENT_INFOS);

            refreshInfo(eInfoFields);
        }
    }

    @Override
    public String getPageSpmId() {
        return AlipassMoreInfoActivity.class.getSimpleName();
    }
}
