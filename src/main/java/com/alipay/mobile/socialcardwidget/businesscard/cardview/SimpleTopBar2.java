/*
 * Shows a horizontal top bar with a plain title and a rich-text description taken from the
 * template's header object; bindData resets both strings and copies topTitle and desc, and
 * refreshView sets them into the two text views.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

public class SimpleTopBar2 extends BaseCardView{
    private TextView titleText;
    private TextView descText;
    private String topTitle;
    private String desc;
    public SimpleTopBar2(Context context) {
        this(context, null);
    }

    public SimpleTopBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
        // Reset first so that a missing header or key yields empty text instead of the previous
        // card's.
        topTitle = "";
        desc = "";
        JSONObject templateData = cardData.getTemplateDataJsonObj();
        JSONObject header = templateData == null ? null : templateData.optJSONObject("header");
        if (header != null) {
            topTitle = header.optString("topTitle");
            desc = header.optString("desc");
        }
    }
    @Override
    protected void inflateLayout(Context context) {
        // Set before inflating so the title and description views from card_simple_top_bar2 sit
        // side by side; left and right share the card_padding_small2 size.
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.card_simple_top_bar2, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding_small2);
        setPadding(padding,0,padding,0);
        titleText = (TextView) findViewById(R.id.simple_top_bar2_title_text);
        descText = (TextView) findViewById(R.id.simple_top_bar2_desc_text);
    }

    @Override
    protected void refreshView() {
       refreshTextView(titleText, topTitle);
       // The title goes through plain refreshTextView, while the description is parsed as rich
       // text.
       refreshRichTextView(descText, desc);
    }
}
