/*
 * A clickable text span that, on a click not rejected by CommonUtils.isFastClick, opens an
 * activity page for its activityId through a platform start-app URL and then logs a click event.
 * The event arguments come from the commentInfo JSON, and the point id depends on type: "list"
 * appends spmIndex, any other value uses a fixed point. When drawn, the span is bold, a fixed blue
 * and not underlined.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

public class ActivitySpannableClickable extends ClickableSpan {
	private String activityId;

	private View view;
	private JSONObject commentInfo;
	private String type;
	private int spmIndex;

	public ActivitySpannableClickable(String activityId, View view, JSONObject commentInfo, String type, int spmIndex) {
		this.activityId = activityId;
		this.view = view;
		this.commentInfo = commentInfo;
		this.type = type;
		this.spmIndex = spmIndex;
	}

	@Override
	public void onClick(View view) {
		if (!CommonUtils.isFastClick()) {
			String url = String.format("alipays://platformapi/startapp?appId=66666702&url=/www/activity.html&activityId=%s&startMultApp=YES&appClearTop=false",activityId);
			AlipayUtils.executeUrl(url);

			Map<String, String> args = new HashMap<>();
			args.put("objectid",activityId);
			// commentInfo must be non-null here. The item id is always put, as an empty string
			// when itemInfo is absent, while shopid is put only when shopInfo exists.
			args.put("commid",commentInfo.getString("commentId"));
			JSONObject itemJo = commentInfo.getJSONObject("itemInfo");
			if (itemJo == null) {
				args.put("itemid","");
			} else {
				args.put("itemid",itemJo.getString("itemId"));
			}
			if(commentInfo.getJSONObject("shopInfo")!=null) {
				args.put("shopid",commentInfo.getJSONObject("shopInfo").getString("shopId"));
			}
			if (TextUtils.equals("list", type)) {
				String pointId = "a13.b49.c126.d22493_%d";
				// The context comes from the view given to the constructor, not from the clicked
				// view. For example, spmIndex 3 gives the point "a13.b49.c126.d22493_3".
				SpmMonitorWrap.behaviorClick(this.view.getContext(),String.format(pointId,spmIndex), args);
			} else {
				String pointId = "a13.b47.c12333.d22524";
				SpmMonitorWrap.behaviorClick(this.view.getContext(),pointId, args);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false); 
		ds.setColor(0xff576d9d);
		ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
}
