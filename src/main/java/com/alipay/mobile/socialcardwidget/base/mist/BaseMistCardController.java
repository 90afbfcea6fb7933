/*
 * Creates one BaseMistCardView for a template card and drives it. The constructor checks the
 * wrapper, loads the template model into the view and gives the view its style, source tag,
 * replace flag and background. bindData does a full bind and refresh when the view's holder
 * reports different data, and only a forced refresh when the holder already has the same data.
 * Show, hide and destroy are passed straight to the view.
 */
package com.alipay.mobile.socialcardwidget.base.mist;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

// 模板卡片控制器
public class BaseMistCardController implements BaseCardView.ICommonController {

	private BaseCard cardData;
	private BaseMistCardView cardView;
	private String sourceTag;

	public BaseMistCardController(Context context, BaseCardModelWrapper obj, boolean replaceView){
		// A null context, wrapper, template meta or card data is rejected with ParameterException,
		// which is thrown unchecked through sneakyThrow.
		if (context == null || obj == null || obj.cardTemplateMeta == null || obj.cardData == null) {
			throw sneakyThrow(new ParameterException("Invalidate parameters:BaseMistCardController"));
		}
		cardView  = new BaseMistCardView(context);
		// setStyle runs before initMistCard, when the view has no lifecycle delegate yet, so here
		// the style is only stored on the view. setSourceTag and onBackgroundDrawable run after
		// init and do reach the delegate.
		cardView.setStyle(obj.getCellStyleMetaData());
		cardView.initMistCard(((BaseCard) obj.cardData).mMistModel);
		cardView.setCardController(this);
		cardView.setReplaceView(replaceView);
		cardView.setSourceTag(obj.source);
		sourceTag = obj.source;
		cardView.setBackgroundColor(context.getResources().getColor(R.color.timeline_backup_color));
		cardView.onBackgroundDrawable();

	}

	@Override
	public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
		if (cardData == null) {
			throw sneakyThrow(new ParameterException("Invalidate parameters:bindData"));
		}
		// The field is updated even when the data is unchanged, so getCardData returns the card
		// from the latest bind.
		this.cardData = cardData;
		// On the full path the page source is stamped onto the card, the data goes to the holder,
		// the view binds, both hash codes are recorded and the view refreshes.
		if (!isHoldSameData(this.cardData)) {
			cardData.mPageSource = sourceTag;
			cardView.setCardData(this.cardData);
			cardView.bindData(cardData, menuRouter, changedListener, relationProcessor);
			cardView.setDataHashCode(cardData.getDataHashCode());
			cardView.setBackupDataHashCode(cardData.getBackupDataHashCode());
			cardView.refreshView();
		} else {
			// 强制刷新view，skip data change check
			cardView.forceRefreshView(menuRouter, changedListener,relationProcessor);
		}
	}

	/**
	 * 将结构体对象绑定到视图上
	 * @param data
	 * @param menuRouter
	 * @param changedListener
     * @param relationProcessor
     * @param eventListener
     * @param wholeClickSwitch
	 */
	@Override
    public void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener changedListener, RelationProcessor relationProcessor, CardEventListener eventListener, boolean wholeClickSwitch) {
        // The listener and click switch are pushed to the holder before delegating, so they are in
        // place when the card binds.
        cardView.setEventListener(eventListener);
        cardView.setWholeClickSwitch(wholeClickSwitch);
		bindData(data, menuRouter, changedListener, relationProcessor);
    }

	@Override
	public void unbindData() {

	}

	@Override
	public void destroy() {
		if (cardView != null) {
			cardView.destroy();
		}
	}

	@Override
	public BaseCard getCardData() {
		return this.cardData;
	}

	@Override
	public View getCardView() {
		return cardView;
	}

	/**
	 * Returns false when the view has no delegate or holder, for example after a template that
	 * failed to load; every bind then takes the full path.
	 */
	public boolean isHoldSameData(BaseCard data) {
		boolean holdSameData = false;
		CardLifeCycleDelegate delegate = cardView.getMistLifeCycleAdapter();
		if (delegate != null && delegate.holder != null) {
			holdSameData = delegate.holder.isHoldSameData(data);
		}
		return holdSameData;
	}

	@Override
	public void onViewHide() {
		if (cardView != null) {
			cardView.onViewHide();
		}
	}

	@Override
	public void onViewShow() {
		if (cardView != null) {
			cardView.onViewShow();
		}
	}

	// ParameterException is checked; throw it without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
