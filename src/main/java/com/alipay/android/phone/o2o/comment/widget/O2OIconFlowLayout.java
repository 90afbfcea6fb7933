/*
 * Shows a wrapped set of round user avatars from a JSON array, keeping at most two rows and adding
 * a single more icon once items spill further. setData builds one avatar view per non-null entry,
 * tags it with its JSON object and adds it to an inner O2OFlowLayout. The flow layout then calls
 * onRowLayout for each child with its row, and that callback loads avatars for rows 0 and 1 and
 * hides the rest. The commentId field is shared by the more icon's link and the avatar click
 * tracking.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCircleImageView;

import java.util.HashMap;
import java.util.Map;

public class O2OIconFlowLayout extends RelativeLayout implements O2OFlowLayout.OnRowLayoutListener {

  private O2OFlowLayout flowLayout;

  private JSONArray data;

  String commentId;

  /**
   * Reset by setData so each data set inserts at most one more icon.
   */
  private boolean moreIconAdded = false;

  public O2OIconFlowLayout(Context context) {
    super(context);
    init();
  }

  public O2OIconFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public O2OIconFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public O2OIconFlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Called by every constructor; it clears any children and builds the single inner flow layout
   * that the rest of the class adds to.
   */
  private void init() {

    removeAllViews();
    data = null;
    commentId = null;

    flowLayout = new O2OFlowLayout(getContext(), null);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    flowLayout.setChildrenMargin(0, 0, CommonUtils.dp2Px(10), CommonUtils.dp2Px(10));
    flowLayout.setOnLayoutListener(this);
    this.addView(flowLayout, layoutParams);
  }

  private ImageView getMoreIconView() {
    ImageView moreIcon = new ImageView(getContext());
    moreIcon.setImageResource(R.drawable.comment_more);
    moreIcon.setBackgroundColor(Color.WHITE);
    moreIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // isFastClick drops repeated taps, and with no commentId there is nothing to open; the
        // ${commentId} placeholder is filled with the id current at tap time.
        if (!CommonUtils.isFastClick() && StringUtils.isNotBlank(commentId)) {
          String url = "alipays://platformapi/startapp?appId=68687123&url=%2Fwww%2Fpraise.html&contentId=${commentId}&principalType=COMMENT&transparentTitle=NO&transparentTitleTextAuto=NO";
          url = url.replace("${commentId}", commentId);
          AlipayUtils.executeUrl(url);
        }
      }
    });
    return moreIcon;
  }

  @Override
  public void onRowLayout(int row, View rowView, int childIndex) {

    // Rows 0 and 1 stay visible and load their avatar from the userLogo field of the tagged
    // object, so children on hidden rows never fetch an image.
    if (2 > row) {
      rowView.setVisibility(View.VISIBLE);
      if (rowView instanceof APCircleImageView) {
        APCircleImageView imageView = (APCircleImageView) rowView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage("com.alipay.android.phone.o2o.comment", imageView,
          ((JSONObject) imageView.getTag()).getString("userLogo"),
          com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon, CommonUtils.dp2Px(32),
          CommonUtils.dp2Px(32), "O2O_comment_large");
      }
    } else {
      // The first child on row 2 or later inserts the more icon at index childIndex - 1, ahead of
      // the child just before it; later overflow children are only hidden.
      if (!moreIconAdded) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          CommonUtils.dp2Px(32), CommonUtils.dp2Px(32));
        flowLayout.addView(getMoreIconView(), childIndex - 1, layoutParams);
        moreIconAdded = true;
      }
      rowView.setVisibility(View.GONE);
    }
  }

  public void setData(JSONArray data, String commentId) {

    // Cleared before the empty check so the next non-empty call can add a fresh more icon.
    moreIconAdded = false;
    setClickable(false);
    // A null or empty array hides the view and keeps the previous data, commentId and children.
    if (data == null || data.isEmpty()) {
      this.setVisibility(View.GONE);
      return;
    } else {
      this.data = data;
      this.commentId = commentId;
    }

    // Removes the old avatars and any more icon without requesting layout; the addView calls below
    // request it.
    flowLayout.removeAllViewsInLayout();

    for (int i = 0; i < this.data.size(); i++) {
      final JSONObject object = (JSONObject) this.data.get(i);
      if (object == null)
        continue;
      final APCircleImageView view = new APCircleImageView(getContext());
      view.setTag(object);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        CommonUtils.dp2Px(32), CommonUtils.dp2Px(32));
      // position is the index in data, counting skipped null entries, so tracking follows the
      // array slot rather than the view index.
      final int position = i;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!CommonUtils.isFastClick()) {
            // Does nothing unless CommonUtils.hasLorreZo() is true. Anonymous users (anonymous ==
            // 1) get neither navigation nor tracking. A blank userId skips navigation but still
            // logs the click.
            if (!CommonUtils.hasLorreZo()) {
              return;
            }
            // Skip anonymous users
            if (object.getIntValue("anonymous") != 1) {
              if (StringUtils.isNotBlank(object.getString("userId"))) {
                AlipayUtils.executeUrl(String
                  .format(
                    "lorrezo://platformapi/startapp?appId=30000003&target=personalHome&uid=%s&appClearTop=false",
                    object.getString("userId")));
              }
              // commentId is read from the outer field at tap time, so it reflects the latest
              // setData; the key appends position and "1", so position 3 gives
              // COMMENT_APPRECIATE_CLICK + "31".
              Map<String, String> args = new HashMap<String, String>();
              args.put("commid", commentId);
              SpmMonitorWrap.behaviorClick(view.getContext(), SpmConstants.COMMENT_APPRECIATE_CLICK + position + "1",
                  args);
            }
          }
        }
      });
      this.flowLayout.addView(view, layoutParams);
    }

    this.setVisibility(View.VISIBLE);
  }

  public void setFlowAlign(int flowAlign) {
    if (flowLayout != null) {
      flowLayout.setFlowAlign(flowAlign);
    }
  }
}
