/*
 * Binds one headline card in a template-driven list. prepare paints a dark-to-clear gradient on
 * the view tagged gradientView. resolve builds a tracking parameter map and an spm id from the
 * item JSON, reports an exposure, tags the root view, and sets a click handler that reports the
 * click and opens the item's jump URL. prepare returns no holder, so resolve reads everything from
 * context.data.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class HeadLineJyResolver implements IResolver {

  @Override
  public ResolverHolder prepare(View parent, Object data) {
    View gradientView = parent.findViewWithTag("gradientView");
    // The gradient runs from 0xcc000000 at the bottom, which is black at alpha 204 of 255, to
    // fully transparent at the top.
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
        0xcc000000, 0x00000000
    });
    gradientView.setBackgroundDrawable(gradientDrawable);
    return null;
  }

  @Override
  public boolean resolve(final TemplateContext context, ResolverHolder babyHolder) {
    // context.data must be a JSONObject that holds an ext object, because ext is dereferenced here
    // without a check.
    final JSONObject obj = (JSONObject) context.data;
    final Map<String, String> param = new HashMap<String, String>();
    param.put("objectid", obj.getJSONObject("ext").getString("articleId"));
    param.put("exinfo", "1");
    param.put("shopid", obj.getJSONObject("ext").getString("shopId"));
    param.put("typeid", "8");
    param.put("tag", obj.getJSONObject("ext").getString("tag"));
    param.put("title", obj.getString("_labelName"));
    param.put("rid", obj.getString("_traceId"));
    String parentId = obj.getString("_labelIndex");
    // pageId stays empty when none of the three checks match, so the spm id then begins with a
    // dot.
    String pageId = "";
    if (context.rootView.getContext() instanceof HeadlineActivity) {
      pageId = "a13.b1681";
    } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
      pageId = "a13.b42";
    } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
      pageId = "a13.b4184";
    }
    String spmID = null;
    // Label index "1" leaves out the label suffix. With pageId a13.b1681 and _index 3 the id is
    // a13.b1681.c300.3, while label 2 gives a13.b1681.c300_2.3.
    if ("1".equals(parentId)) {
      spmID = String.format("%s.c300.%s", pageId, obj.getString("_index"));
    } else {
      spmID = String.format("%s.c300_%s.%s", pageId, parentId, obj.getString("_index"));
    }
    SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), spmID, param);
    SpmMonitorWrap.setViewSpmTag(spmID, context.rootView);
    // The exposure and the later click report share the same param map and spm id.
    final String spmId = spmID;
    context.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SpmMonitorWrap.behaviorClick(v.getContext(), spmId, param);
        // jumpUrl is read from ext when the view is clicked, not when it is bound.
        AlipayUtils.executeUrl(obj.getJSONObject("ext").getString("jumpUrl"));
      }
    });
    return false;
  }

}
