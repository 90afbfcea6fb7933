/*
 * Card view rendered from a template through the TemplateView superclass. initMistCard loads a
 * TemplateModel, wraps the inherited holder in a CardLifeCycleDelegate and collects descendant
 * views implementing ICardLifeFacade. Setters for router, listeners, hash codes, style, source tag
 * and card data are forwarded to the delegate's holder; they do nothing when init left no delegate
 * or holder. Bind, refresh and forced refresh notify the collected facades as well, while show,
 * hide, background and destroy go only to the delegate. initMistCard must run before the
 * forwarding calls for them to take effect.
 */
package com.alipay.mobile.socialcardwidget.base.mist;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IBaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.ICardLifeCycle;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.internal.Expression;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BaseMistCardView extends TemplateView implements IBaseCardView, ICardLifeCycle {


  private CellStyleMetaData cellStyle;
  private boolean needInflate = false;
  private com.alipay.mobile.socialcardwidget.base.view.BaseCardView.ICommonController cardController;
  /**
   * Facades found under this view at init, keyed by each view's hashCode. The map is cleared and
   * refilled on every successful initMistCard.
   */
  private final SparseArray<ICardLifeFacade> lifeFacades = new SparseArray<>();
  /**
   * Stays null when the model is null or not loaded, which turns every forwarding method into a
   * no-op.
   */
  private CardLifeCycleDelegate mistLifeCycleAdapter;
  protected Context mContext;
  protected boolean mReplaceView = false;

  public BaseMistCardView(Context context) {
    super(context);
  }

    /**
     * 绑定数据
     * @param cardData
     * @param menuRouter
     * @param changedListener
     * @param relationProcessor
     */
    public final void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
      // Router, listener and processor reach the holder before bind, so they are already set when
      // the template binds. Each step re-reads the delegate and null-checks it.
      CardLifeCycleDelegate delegate = getMistLifeCycleAdapter();
      if (delegate != null && delegate.holder != null) {
        delegate.holder.setMenuRouter(menuRouter);
      }
      CardLifeCycleDelegate delegate1 = getMistLifeCycleAdapter();
      if (delegate1 != null && delegate1.holder != null) {
        delegate1.holder.setCardDataChangedListener(changedListener);
      }
      CardLifeCycleDelegate delegate2 = getMistLifeCycleAdapter();
      if (delegate2 != null && delegate2.holder != null) {
        delegate2.holder.setRelationProcessor(relationProcessor);
      }

      // The inherited bind receives the card's mist data object. The facades are told afterwards,
      // in SparseArray key order.
      bind(cardData.getMistFastObj());
      int count = this.lifeFacades.size();
      for (int i = 0; i < count; i++) {
        ICardLifeFacade manager = this.lifeFacades.valueAt(i);
        manager.onCardBind(cardData, menuRouter, changedListener, relationProcessor);
      }
    }

     /**
      * 销毁mistLifeCycleAdapter
     */
   @Override
   public final void destroy() {
     if (mistLifeCycleAdapter != null) {
       mistLifeCycleAdapter.destroy();
     }
   }

    /**
     * 强制刷新View
     * @param menuRouter
     * @param changedListener
     * @param relationProcessor
     */
    final void forceRefreshView(BaseMenuRouter menuRouter, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // Facades are told first and the holder second, the same order as refreshView.
        int count = this.lifeFacades.size();
        for (int i = 0; i < count; i++) {
            ICardLifeFacade manager = this.lifeFacades.valueAt(i);
            manager.onCardForceRefresh(menuRouter, changedListener,relationProcessor);
        }
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.forceRefreshView(menuRouter, changedListener,relationProcessor);
        }
    }

    /**
     * 获取点击区域View与点击表达式结果的映射
     * @return
     */
    public final HashMap<View, String> getAsyncHomeCacheMap(){
        // An empty map is returned when the model is missing or not loaded, when it has no
        // template config, or when there is no card data or no "click" object.
        HashMap<View, String> resultMap = new HashMap<>();
        if(model==null || !model.isLoaded()){
            return resultMap;
        }

        //1、获取cardData
        JSONObject configCache = model.getTemplateConfig();
        if (null == configCache) {
            return resultMap;
        }
        BaseCard cardData = null;
        if(null != cardController){
            cardData = cardController.getCardData();
        }
        //2、获取点击区域表达式Map
        JSONObject clickMap = configCache.getJSONObject("click");
        if (null != clickMap && null != cardData) {
            // Each "click" entry maps a view tag to an expression, which is evaluated against the
            // card's mist data. The tagged View is then mapped to the string result. A failing
            // entry is logged and skipped, so the other entries still make it into the map.
            Set<Map.Entry<String, Object>> set = clickMap.getInnerMap().entrySet();
            for (Map.Entry<String, Object> entry : set) {
                try {
                    //clickKey：页面的点击事件区域组件唯一ID， clickUrl：被执行的表达式
                    String clickKey = entry.getKey();
                    String clickUrl = clickMap.getString(clickKey);
                    //3、执行表达式
                    String clickTarget = (String) Expression.getValue(cardData.getMistFastObj(), clickUrl);
                    //4、获取点击区域View
                    View clickView = findViewWithTag(clickKey);
                    resultMap.put(clickView, clickTarget);
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
        }
        return resultMap;
    }

    @Override
    public final BaseCardView.ICommonController getCardController() {
      return cardController;
    }

    /**
     * 返回MistLifeCycleAdapter
     * @return
     */
    public final CardLifeCycleDelegate getMistLifeCycleAdapter() {
        return mistLifeCycleAdapter;
    }

    /**
     * 获取样式
     * @return
     */
    @Override
    public final CellStyleMetaData getStyle() {
      return cellStyle;
    }

    /**
     * 初始化Mist卡片
     * @param model
     */
    public final void initMistCard(TemplateModel model) {
      // Only a loaded model is initialized. If init throws, the error is logged and the delegate
      // is still built around whatever holder the superclass currently has.
      if (model != null && model.isLoaded()) {
        try {
          this.init(model);
        } catch (Throwable e) {
          SocialLogger.error("cawd", "init mist failed,because " + e.getMessage());
        }
        //set CardLifeCycle instance
        mistLifeCycleAdapter = new CardLifeCycleDelegate(holder);
        CardLifeCycleDelegate delegate = mistLifeCycleAdapter;
        Context context = getContext();
        if (delegate.holder != null) {
          delegate.holder.init(context);
        }
        // Facades are collected after init so they reflect the views that init produced.
        this.lifeFacades.clear();
        this.collectLifeFacades(this);
      } else if (model != null){
        // A null or unloaded model leaves the delegate null and the facades empty, so later binds
        // only call the inherited bind.
        SocialLogger.error("cawd", "init mist failed, because model load " + model.isLoaded());
        SocialLogger.error("cawd", "model is " + model.getName() + ", load result is " + model.isLoaded());
      } else {
        SocialLogger.error("cawd", "init mist failed, because model null");
      }
    }

    /**
     * Whether Replace BaseCardView
     * @return
     */
    @Override
    public final boolean isReplaceView() {
      return mReplaceView;
    }

    @Override
    public final boolean needInflate() {
      return this.needInflate;
    }

    @Override
    public final void onBackgroundDrawable() {
      if (this.mistLifeCycleAdapter != null) {
        this.mistLifeCycleAdapter.onBackgroundDrawable();
      }
    }

    /**
     * Swallow exceptions thrown while initializing accessibility info
     * @param info
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      try {
        super.onInitializeAccessibilityNodeInfo(info);
      } catch (Throwable ignore) {
      }
    }

    /**
     * 隐藏Mist卡片
     */
    @Override
    public final void onViewHide(){
      if(mistLifeCycleAdapter!=null){
        mistLifeCycleAdapter.onViewHide();
      }
    }

    /**
     * 显示Mist卡片
     */
    @Override
    public final void onViewShow(){
      if(mistLifeCycleAdapter!=null){
        mistLifeCycleAdapter.onViewShow();
      }
    }

    /**
     * Refresh Mist卡片
     */
    @Override
    public final void refreshView(){
      // Each collected facade is refreshed before the delegate.
      int count = this.lifeFacades.size();
      for (int i = 0; i < count; i++) {
        ICardLifeFacade manager = this.lifeFacades.valueAt(i);
        manager.onCardRefresh();
      }
      if (mistLifeCycleAdapter != null) {
        mistLifeCycleAdapter.refreshView();
      }
    }

    /**
     * 设置BackupDataHashCode
     * @param hashCode
     */
    public final void setBackupDataHashCode(int hashCode) {
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setBackupDataHashCode(hashCode);
        }
    }

    final void setCardController(com.alipay.mobile.socialcardwidget.base.view.BaseCardView.ICommonController aCardController) {
        cardController = aCardController;
    }

    /**
     * 设置卡片数据
     * @param data
     */
    protected final void setCardData(BaseCard data) {
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setCardData(data);
        }
    }

    /**
     * 设置DataHashCode
     * @param hashCode
     */
    public final void setDataHashCode(int hashCode) {
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setDataHashCode(hashCode);
        }
    }

    /**
     * Set Default backgroud selector
     * @param context
     * @param AuView
     */
    protected final void setDefaultBackgroundSelector(Context context, View AuView) {
      // Only the view argument is used; the context is ignored.
      AuView.setBackgroundResource(R.drawable.list_item_selector);
    }

    @Override
    public final void setEventListener(CardEventListener listener) {
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setEventListener(listener);
        }
    }

    @Override
    public final void setNeedInflate(boolean aNeedInflate) {
      needInflate = aNeedInflate;
    }

    @Override
    public final void setReplaceView(boolean aReplaceView) {
      mReplaceView = aReplaceView;
    }

    @Override
    public final void setSourceTag(String sourceTag) {
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setSourceTag(sourceTag);
        }
    }

    @Override
    public final void setStyle(CellStyleMetaData baseCellStyle) {
      cellStyle = baseCellStyle;
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setStyle(baseCellStyle);
        }
    }

    @Override
    public final void setWholeClickSwitch(boolean opened) {
        if (mistLifeCycleAdapter != null && mistLifeCycleAdapter.holder != null) {
            mistLifeCycleAdapter.holder.setWholeClickSwitch(opened);
        }
    }

  protected final void showBorder(boolean border) {
    // true applies the border drawable; false clears the background completely, including the
    // color the controller set in its constructor.
    if (border) {
      this.setBackgroundResource(R.drawable.drawable_item_border);
    } else {
      this.setBackgroundDrawable(null);
    }
  }

  @Override
  protected final boolean forceRefresh(Object obj) {
    return true;
  }

  /**
   * Depth-first walk over descendants, not the root itself. A facade view's own children are not
   * searched, so facades nested inside another facade are skipped. Two views with equal hashCode
   * keep only the later one.
   */
  private void collectLifeFacades(ViewGroup group) {
    int count = group.getChildCount(); for (int i = 0; i < count; i++) {
      View child = group.getChildAt(i);
      if (child instanceof ICardLifeFacade) {
        lifeFacades.put(child.hashCode(), (ICardLifeFacade) child);
      } else if (child instanceof ViewGroup) {
        collectLifeFacades((ViewGroup) child);
      }
    }
  }
}
