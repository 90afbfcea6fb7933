/*
 * Shows a one-row bar with a title and content text taken from the card's "footerArea" template
 * data, and opens the footer action when tapped. bindData only stores the strings and a header
 * flag, and refreshView later pushes them into the two TextViews and turns clicking on or off, so
 * new data shows only after refreshView runs. A tap first offers the action to the event listener;
 * if the listener does not consume it, the bar records a component position and routes the action
 * through BaseCardRouter.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import org.json.JSONObject;

public class InformationBar extends BaseCardView implements View.OnClickListener {
	private TextView titleView;
	private TextView contentView;
	private String footerTitle;
	private String footerInfo;
	private String footerAction;
	/**
	 * True when the template data has a "header" key at all; onClick then shifts the position
	 * index by one more.
	 */
	private boolean hasHeader;

	public InformationBar(Context context) {
		super(context);
	}

	public InformationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor processor) {
		JSONObject jsonObj = data.getTemplateDataJsonObj();
		JSONObject footerObj = jsonObj.optJSONObject("footerArea");
        hasHeader = jsonObj.has("header");
		// Without a footer area all three strings are cleared, so a reused view keeps no text from
		// the previous card. Missing keys inside an existing footer come back as empty strings
		// from optString.
		if(footerObj !=null){
		    footerTitle = footerObj.optString("footerTitle");
		    footerInfo = footerObj.optString("footerInfo");
		    footerAction = footerObj.optString("footerAction");
		} else {
		    footerTitle = null;
		    footerInfo = null;
		    footerAction = null;
		}

	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.card_information_bar, this);
		titleView = (TextView) findViewById(R.id.information_bar_title);
		contentView = (TextView) findViewById(R.id.information_bar_content);
	}

	@Override
	public void onClick(View v) {
		// While the card's state is 1, a tap only shows the uploading toast and nothing else runs.
		if (mCardData != null && mCardData.state == 1) {
			CommonUtil.showUploadingToast(mContext);
			return;
		}

		// The router jump happens only when there is no listener, or when the listener returns
		// false for this action.
		if (mEventListener == null || !mEventListener.onWholeEventTrigger(mCardData, footerAction)) {
			try {
				Object rootViewIdx = mCardData.getProcessedData(103);
				if (rootViewIdx != null) {
					// For example, a stored index of 2 becomes 3, or 4 when the card has a header.
					// The result feeds the component string saved under key 102.
					int idx = ((Integer) rootViewIdx).intValue() + 1;
                    // 有header仍需+1
					if (hasHeader) {
						idx = idx + 1;
					}
					mCardData.putProcessedData(102, SocialLogUtil.getComponentSpmString(mCardData, idx));
				}
			} catch (Exception e) {
				SocialLogger.error("cawd", e);
			}
			BaseCardRouter.jump(mCardData, footerAction);
		}
	}

	@Override
	protected void refreshView() {
		titleView.setText(footerTitle);
		contentView.setText(footerInfo);
		// An empty or null action makes the bar not clickable, so onClick cannot fire with nothing
		// to open.
		if (TextUtils.isEmpty(footerAction)) {
            setClickable(false);
            setOnClickListener(null);
        } else {
            setClickable(true);
            setOnClickListener(this);
        }
	}
}
