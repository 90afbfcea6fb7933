/*
 * Base for card presenters that holds a card view model and a selection state. It turns selection
 * into the root view's visibility, focus, click and enabled state, and into the page transformer's
 * max or min pose. setViewModel and setSelected are the entry points: each stores its value and
 * then runs the subclass hook, updateView or onSelectChanged.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.view.View;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.blessingcard.component.ZoomOutPageTransformer;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 卡片presenter基类
 */

public abstract class BaseCardPresenter extends BasePresenter {

  protected CardViewModel viewModel;
  protected boolean selected;
  /**
   * Mirrors the last selection actually applied to the view; unlike selected, it stays unchanged
   * while there is no root view.
   */
  protected boolean selectedFlag = false;
  public ZoomOutPageTransformer pageTransformer;

  public final CardViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(CardViewModel viewModel) {
    this.viewModel = viewModel;
    updateView();
  }

  public abstract void updateView();

  public final void setSelected(boolean selected) {
    this.selected = selected;
    onSelectChanged(selected);
  }

  /**
   * 卡片展示状态变化时，调用
   */
  public void onSelectChanged(boolean selected) {
    if (this.rootView == null) {
      return;
    }
    if(selected){
      LogCatUtil.info("BlessingCard","onSelectedChanged:true,"+this.toString());
    }
    selectedFlag = selected;
    this.updateBySelected(selected);
  }

  private void updateBySelected(boolean selected) {
    // Deselection leaves visibility as it was, so this method only ever makes a card visible and
    // never hides it.
    if (selected) {
      this.rootView.setVisibility(View.VISIBLE);
    }
    this.rootView.setFocusableInTouchMode(selected);
    this.rootView.setFocusable(selected);
    this.rootView.setClickable(selected);
    this.rootView.setEnabled(selected);

    if(pageTransformer!=null){
      if(selected){
        pageTransformer.setMaxStatus(rootView);
      }else {
        pageTransformer.setMinStatus(rootView);
      }
    }
  }


  public final CardTemplateVoPB getNormalTemplate() {
    return  viewModel != null
        && viewModel.templateModel != null ? viewModel.templateModel.getNormalTemplate() : null;
  }


}
