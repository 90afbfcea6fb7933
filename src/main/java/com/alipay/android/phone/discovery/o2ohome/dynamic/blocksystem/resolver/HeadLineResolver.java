/*
 * Builds and styles the tab strip of a page-with-tabs block and reports its exposure. The owner
 * calls setData with the page title data, then calls getItemView once per label; each call
 * inflates the tab template named under templateConfig's tab key, sizes it and adds it to the
 * strip. setSelectStatus restyles a tab when the selection changes, and resolve sends the block's
 * exposure report.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiBinder;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条tab定制
 */
public class HeadLineResolver implements ILabelItemGetter,IResolver{

  /**
   * Only setData sets this field, and getItemView dereferences it, so setData must be called
   * first.
   */
  private PageTitleData mTitleData;
  @Override
  public View getItemView(ViewGroup parent, LabelTitleBar.LabelItem labelItem, boolean selected) {
    String template = mTitleData.templateConfig.getString("tab");
    View contentView = MistLayoutInflater.from(parent.getContext()).inflate(template, parent, false, "LORREZO@PageWithTabsBlock.item");
    TextView text = (TextView)contentView.findViewWithTag("checkedText");
    text.setText(labelItem.name);
    // Only the tab with _index 1 adds the divider, so the bar gets a single 1px #dddddd line at
    // its bottom. It is inserted at child 0 so it draws beneath the other children, and the
    // LabelTitleView must sit two parents above the strip.
    if(labelItem._index==1){
        labelItem.spmId = "a13.b42.c300";
        SpmMonitorWrap.setViewSpmTag(labelItem.spmId, contentView);
        LabelTitleView lb = (LabelTitleView)parent.getParent().getParent();
        View line = new View(lb.getContext());
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        lb.addView(line,0,params);
    }else{
        // Other tabs append their index; for example, _index 3 gives a13.b42.c300_3.
        labelItem.spmId = "a13.b42.c300_"+labelItem._index;
        SpmMonitorWrap.setViewSpmTag(labelItem.spmId, contentView);
    }
    int length = mTitleData.mLabels.size();
    TextView textView = (TextView)contentView.findViewWithTag("checkedText");
    // When the screen width is under 750 or there are more than four labels, the icon is hidden
    // and the text drops to 14dp.
    if(CommonUtils.getScreenWidth()<750 || length>4){
      contentView.findViewWithTag("icon").setVisibility(View.GONE);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }
    PutiBinder.from().bind(contentView, labelItem, new Actor());
    int totalWidth = CommonUtils.getScreenWidth();
    // More than six tabs share the width as 5.5 slots; otherwise the tabs split it evenly. On a
    // 1080-wide screen, 8 tabs get 196 each and 4 tabs get 270 each.
    int itemWidth = length>6 ? (int)(totalWidth/5.5) : (int)totalWidth/length;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Padding is cleared so the widths, taken from the full screen width, fill the strip.
    parent.setPadding(0, 0, 0, 0);
    parent.addView(contentView, lp);
    return contentView;
  }

  @Override
  public void setData(PageTitleData data) {
    mTitleData = data;
  }

  @Override
  public ResolverHolder prepare(View arg0, Object arg1) {
    return null;
  }

  @Override
  public boolean resolve(TemplateContext context, ResolverHolder holder) {
    PageTabsTitleData pageTabsTitleData = (PageTabsTitleData)context.data;
    Map<String,String> map = new HashMap<String,String>();
    // If the label list is empty, the report has no title.
    if(pageTabsTitleData.mLabels.size()>0){
      map.put("title", pageTabsTitleData.mLabels.get(0).name);
    }
    String pageTag = pageTabsTitleData.templateConfig.getString("tag");
    // Only the travelHeadline page also tags the root view, using the c300_9 id. Other pages
    // report their exposure under a13.b42.c300 without a view tag.
    if("travelHeadline".equals(pageTag)){
      SpmMonitorWrap.setViewSpmTag("a13.b42.c300_9", context.rootView);
      SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), "a13.b42.c300_9",map);
    }else{
      SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), "a13.b42.c300",map);
    }
    return true;
  }

  
  @Override
  public void setSelectStatus(View contentView, boolean selected) {
    TextView text = (TextView)contentView.findViewWithTag("checkedText");
    View textWrap = contentView.findViewWithTag("tabWrap");
    if(selected){
      // The selected background drawable is looked up by name in the given package's resources.
      int resourceId = RUtils.getResource("com.alipay.android.phone.discovery.o2ohome", contentView.getContext(),"@drawable/headline_title_select");
      textWrap.setBackgroundDrawable(contentView.getResources().getDrawable(resourceId));
      text.setTextColor(Color.parseColor("#FF5500"));
    }else{
      textWrap.setBackgroundDrawable(null);
      text.setTextColor(Color.parseColor("#888888"));
    }
    ImageView icon = (ImageView)contentView.findViewWithTag("icon");
    // The view's tag must hold the LabelItem, and its selected or unselected icon URL is loaded to
    // match the state.
    LabelTitleBar.LabelItem item = (LabelTitleBar.LabelItem)contentView.getTag();
    ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", icon, selected?item.selectedIcon:item.unSelectIcon, 0, 0, 0, "O2O_HomePage");
  }
}
