/*
 * Presents a placeholder slot for a blessing card. createView inflates the placeholder layout,
 * onAttach looks up its two buttons and two images, and updateView fills them from the inherited
 * viewModel. When the card is not shared, only the end button shows, carrying the view model's
 * title; otherwise the beg button shows. A click on the beg button goes through a
 * DefendFastClickListener to handleBegClicked, which asks CommonUtil.begFuCard for the normal
 * card. updateView also loads the template's iurlDis image over a template-specific default
 * drawable and shows a label only when CommonUtil gives a positive resource id.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.DefendFastClickListener;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

public class CardPlaceHolderPresenter extends BaseCardPresenter {
    /**
     * Patch异步更新标志,这里不能删除该PatchRedirect属性以及PatchProxy.proxy
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView begButton;
    private TextView emptyEndButton;

    private ImageView cardLabelView;

    /**
     * 祝福卡片上显示为文字的背景图片
     */
    private ImageView wordImageView;

    /**
     * One wrapper listener is kept for the life of the presenter; the constructor plugs the real
     * handler into it, and updateView hands the same wrapper to the beg button on each update.
     */
    private DefendFastClickListener fastClickListener = new DefendFastClickListener();

    public CardPlaceHolderPresenter() {
        fastClickListener.onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                // When a patch takes over this call, isSupported is true and the default handling
                // below is skipped; the same guard opens most methods in these presenters.
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleBegClicked();
            }
        };
    }

    @Override
    public void onAttach(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "onAttach(android.view.ViewGroup)", new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(parent);
        // A second hook, under the name initViews(), lets a patch replace only the view lookup,
        // while super.onAttach has already run.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // updateView uses these views without null checks, so onAttach must run before any update.
        emptyEndButton = (TextView) findViewById(R.id.empty_end_btn);
        begButton = (TextView) findViewById(R.id.iv_send_beg);
        cardLabelView = (ImageView) findViewById(R.id.fu_card_label);
        wordImageView = (ImageView) findViewById(R.id.fu_word_img);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDetach()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetach();
    }

    @Override
    public View createView(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "createView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, View.class);
        // Inflates with attachToRoot false, so the parent only supplies layout params and
        // attaching is left to the caller.
        return proxyResult.isSupported ? (View) proxyResult.result : LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_card_placeholder, parent, false);
    }

    @Override
    public void updateView() {
        // Without a view model or its card model nothing is touched, and the views keep whatever
        // an earlier binding drew.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported || viewModel == null||viewModel.cardModel == null) {
            return;
        }
        begButton.setOnClickListener(fastClickListener);
        if (!viewModel.isShared) {
            begButton.setVisibility(View.GONE);
            emptyEndButton.setVisibility(View.VISIBLE);
            emptyEndButton.setText(viewModel.title);
        } else {
            begButton.setText(viewModel.imageUrl);
            begButton.setVisibility(View.VISIBLE);
            emptyEndButton.setVisibility(View.GONE);
        }

        CardTemplateVoPB normalTemplate = getNormalTemplate();
        // The URL is only logged when non-empty; the load below runs in either case.
        if (!TextUtils.isEmpty(normalTemplate.iurlDis)) {
            LogCatUtil.info("BlessingCard", "CardPlaceHolderPresenter:load image:" + normalTemplate.iurlDis);
        }

        // The template id picks both the default drawable and the label resource below.
        String templateId = getNormalTemplate().cardTemplateId;

        // The default drawable may be null when the template has no placeholder resource, and no
        // load callback is passed.
        ImageLoadHelper.loadImageWithCallback2(normalTemplate.iurlDis, wordImageView, getDefaultDrawByTemplateId(templateId), null);

        // 配置祝福卡Label
        int cardLabel = CommonUtil.getFuCardLabelImgRes(templateId, 0);
        // CommonUtil.getFuCardLabelImgRes is given 0 as its second argument; a result of 0 or
        // below means no label, so the view is hidden rather than left showing a label from an
        // earlier binding.
        if(cardLabel>0) {
            cardLabelView.setVisibility(View.VISIBLE);
            cardLabelView.setImageResource(cardLabel);
        } else {
            cardLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * 获得一个适合模板风格的默认图片
     */
    private Drawable getDefaultDrawByTemplateId(String cardTemplateId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardTemplateId}, this, patchRedirect, false, "getDefaultDrawByTemplateId(java.lang.String)", new Class[]{String.class}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        // Only a positive resource id is resolved through the context's resources; otherwise null
        // is returned and passed on as the loader's default.
        Drawable drawableRet = null;
        int fuPlaceHolderRes = CommonUtil.getFuPlaceHolderRes(cardTemplateId);
        if (fuPlaceHolderRes > 0) {
            drawableRet = getContext().getResources().getDrawable(fuPlaceHolderRes);
        }

        return drawableRet;
    }

    private void handleBegClicked() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleBegClicked()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener reaches this only after updateView has checked viewModel and its card
        // model, and it sends the normal card with the presenter's context.
        CommonUtil.begFuCard(this.context, viewModel.cardModel.normalCard);
    }
}
