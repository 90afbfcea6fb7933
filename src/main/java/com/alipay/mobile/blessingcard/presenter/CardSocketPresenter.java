/*
 * Presents one socket slot for a card template. createView inflates the slot layout, onAttach
 * looks up its image, background, count and name views, and updateView draws them from a
 * CardSocketViewModel set beforehand through setViewModel. The view model's position field is read
 * as the count, which drives the name styling, the count badge, the background drawable and which
 * template image is loaded. getCardType returns the template id; the ids dfu, 2001, 3001 and 4001
 * get special backgrounds, and dfu never shows a badge. Unlike the other presenters here, onAttach
 * does not call super.onAttach.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardSocketViewModel;

public class CardSocketPresenter extends BasePresenter {
    /**
     * Patch异步更新标志,这里不能删除该PatchRedirect属性以及PatchProxy.proxy
     */
    public static ChangeQuickRedirect patchRedirect;
    public RelativeLayout imagesBox;
    public ImageView imageView;
    public ImageView fuBgView;
    private TextView countView;
    private TextView nameView;

    /**
     * Set only by setViewModel; updateView and the getters treat null as an empty slot.
     */
    public CardSocketViewModel viewModel;

    @Override
    public void onAttach(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "onAttach(android.view.ViewGroup)", new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        imagesBox = (RelativeLayout) findViewById(R.id.imgs_box);
        imageView = (ImageView) findViewById(R.id.icp_image);
        fuBgView = (ImageView) findViewById(R.id.icp_fu_bg);
        countView = (TextView) findViewById(R.id.icp_num);
        nameView = (TextView) findViewById(R.id.icp_name);
    }

    public void setViewModel(CardSocketViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Draws the slot from its view model (position: the cards owned of its template): the
     * template's picture (its grey one when none is owned), its name (gold when owned), the count
     * badge and the slot's background; the expanded slot is drawn selected.
     */
    public void updateView() {
        if (viewModel == null || viewModel.templateModel == null) {
            return;
        }
        // The template may be null; the name and image then receive null rather than failing.
        CardTemplateVoPB template = viewModel.templateModel.getNormalTemplate();
        int count = getCount();
        boolean owned = count > 0;
        setName(template == null ? null : template.name, count, owned);
        setCountText(count);
        fuBgView.setImageResource(getBgResId(count));
        // A positive count loads iurl, otherwise iurlDis.
        ImageLoadHelper.loadIcon2(imageView, template == null ? null : (owned ? template.iurl : template.iurlDis), null);
        imagesBox.setSelected(viewModel.expanded);
    }

    public CardTemplateModel getCardTemplateModel() {
        return this.viewModel == null?null:this.viewModel.templateModel;
    }

    @Override
    public View createView(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "createView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, View.class);
        return proxyResult.isSupported ? (View) proxyResult.result : LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_card_socket, parent, false);
    }

    public void setName(String name, int nameRedCount, boolean isEmpty) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(nameRedCount), new Byte(isEmpty ? (byte)1 : (byte)0)}, this, patchRedirect, false, "setName(java.lang.String,int,boolean)", new Class[]{String.class, int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The text is set first, then CommonUtil.setFontColor styles the name view from the count
        // and the flag.
        nameView.setText(name);
        CommonUtil.setFontColor(nameView, nameRedCount, isEmpty);

    }

    public String getCardType() {
        String ret;
        String templateId = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCardType()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Returns null when no view model or template model is bound; null matches none of the
        // special ids in setCountText and getBgResId.
        if (viewModel != null && viewModel.templateModel != null) {
            templateId = viewModel.templateModel.getTemplateId();
        }

        ret = templateId;
        return ret;
    }

    public int getCount() {
        // With no view model the count is 0, which hides the badge and selects the placeholder
        // background for 4001 and ordinary ids.
        return this.viewModel == null?0:this.viewModel.position;
    }

    public void setCountText(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, "setCountText(int)", new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // No badge for a zero or negative count or for the dfu template.
        if (count <= 0|| TextUtils.equals("dfu",this.getCardType())) {
            this.countView.setVisibility(View.GONE);
        } else {
            int bubbleRes = 0;
            int margin = 0;
            // Two-digit and larger counts use the long bubble and its own right margin; for
            // example 7 gets the short bubble, 12 the long one.
            if (count >= 10) {
                bubbleRes = R.drawable.fc_19_count_bubble_long;
                margin = context.getResources().getDimensionPixelOffset(R.dimen.card_badge_long_margin_right);
            } else {
                bubbleRes = R.drawable.fc_19_count_bubble;
                margin = context.getResources().getDimensionPixelOffset(R.dimen.card_badge_margin_right);
            }
            this.countView.setBackgroundResource(bubbleRes);
            // The cast needs the badge's parent to give margin-supporting layout params; writing
            // them back with setLayoutParams makes the new margin take effect.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)this.countView.getLayoutParams();
            mlp.rightMargin = margin;
            this.countView.setLayoutParams(mlp);

            this.countView.setText(getCountDisplay(count));
            this.countView.setVisibility(View.VISIBLE);
        }
    }

    public int getBgResId(int count) {
        int resId = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, "getBgResId(int)", new Class[]{int.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        String cardType = getCardType();
        // dfu, 2001 and 3001 always get a fixed background whatever the count; 4001 and every
        // other id switch between a normal and a placeholder background by whether the count is
        // positive.
        if("dfu".equals(cardType)) {
            resId = R.drawable.fc_19_socket_wufu_bg_normal;
        } else if(TextUtils.equals("2001", cardType)) {
            resId =R.drawable.fc_19_socket_special_bg_normal;
        } else if(TextUtils.equals("3001", cardType)) {
            resId =R.drawable.fc_19_socket_special_bg_normal;
        } else if(TextUtils.equals("4001", cardType)) {
            resId = (count > 0) ? R.drawable.fc_19_socket_special_bg_normal:R.drawable.fc_19_socket_special_bg_placeholder;
        } else {
            resId = (count > 0) ? R.drawable.fc_19_socket_bg_normal:R.drawable.fc_19_socket_bg_placeholder;
        }

        return resId;
    }

    private String getCountDisplay(int count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, "getCountDisplay(int)", new Class[]{int.class}, String.class);
        // Counts above 99 are capped at "99"; for example 150 reads 99 and 12 reads 12.
        return proxyResult.isSupported ? (String) proxyResult.result : (count>99)?"99":String.valueOf(count);
    }

}
