/*
 * Coupon card view that inflates its layout in the constructor, keeps references to its child
 * views, and fills the avatar, title, amount and button text from a CouponSendModel. setModel does
 * the filling by chaining the fluent setters, each returning the view for the next call. The
 * remaining child views are handed out through getters. Every method first offers itself to
 * PatchProxy with its signature string; when the result reports isSupported, the method skips its
 * own body and returns the proxy's result instead.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.model.BaseModel;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.model.CouponSendModel;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.util.CircleImagePlugin;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;

public class SendCouponView extends FrameLayout implements BaseCouponView
{
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, together with a signature
     * string and parameter-type array written out by hand for each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The child-view fields are set only in init and stay null if its body is skipped, so each
     * setter checks its field before use.
     */
    private ImageView avatar;
    private TextView moneyAmount;
    private TextView title;
    private TextView btnCtrl;
    private FrameLayout payChannelContainer;
    private View refreshView;
    private LinearLayout crossCtrl;
    private CouponCheckbox addCheck;

    public SendCouponView(Context context)
    {
        // Delegates with null attributes, so views created in code and from XML both run init.
        this(context, null);
    }

    public SendCouponView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CouponCheckbox getAddCheck()
    {
        return addCheck;
    }

    public ImageView getAvatar()
    {
        return avatar;
    }

    public TextView getBtnCtrl()
    {
        return btnCtrl;
    }

    public LinearLayout getCrossCtrl()
    {
        return crossCtrl;
    }

    public TextView getMoneyAmountView()
    {
        return moneyAmount;
    }

    /**
     * The pay-channel container is only looked up here, never filled by this class; callers reach
     * it through this getter.
     */
    public FrameLayout getPayChannelContainer()
    {
        return payChannelContainer;
    }

    public View getRefreshView()
    {
        return refreshView;
    }

    public TextView getTitleView()
    {
        return title;
    }

    public void init()
    {
        // Inflating with attachToRoot true adds the layout under this view and returns this view
        // itself, so lookups through v and the bare findViewById calls search the same tree.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.coupon_back_send_view, this, true);
            avatar = ((ImageView)v.findViewById(R.id.avatar));
            moneyAmount = ((TextView)v.findViewById(R.id.money_amount));
            title = ((TextView)v.findViewById(R.id.coupon_title));
            btnCtrl = ((TextView)v.findViewById(R.id.btn_ctrl));
            payChannelContainer = ((FrameLayout)v.findViewById(R.id.pay_channel));
            crossCtrl = ((LinearLayout)findViewById(R.id.cross_ctrl_layout));
            addCheck = ((CouponCheckbox)findViewById(R.id.condition));
            refreshView = findViewById(R.id.refresh);
        }
    }

    public SendCouponView setAvatarImg(String avatarImg, Drawable defAvatar)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { avatarImg, defAvatar }, this, changeQuickRedirect, false, "setAvatarImg(java.lang.String,android.graphics.drawable.Drawable)", new Class[] { String.class, Drawable.class }, SendCouponView.class);
        if (!proxyResult.isSupported) {
            // The image service is fetched from the framework registry on every call; with no
            // avatar view or no registered service nothing loads, yet the view is still returned
            // for chaining.
            if (avatar != null)
            {
                MultimediaImageService imageService = (MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
                if (imageService != null)
                {
                    imageService.loadImage(avatarImg, avatar, defAvatar, new CircleImagePlugin());
                }
            }
            return this;
        } else {
            return (SendCouponView)proxyResult.result;
        }
    }

    public SendCouponView setButtonCtrlText(String text)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { text }, this, changeQuickRedirect, false, "setButtonCtrlText(java.lang.String)", new Class[] { String.class }, SendCouponView.class);
        if (!proxyResult.isSupported) {
            if (btnCtrl != null)
            {
                btnCtrl.setText(text);
            }
            return this;
        } else {
            return (SendCouponView)proxyResult.result;
        }
    }

    @Override
    public void setModel(BaseModel data)
    {
        // Null data leaves the view unchanged; any other BaseModel subtype than CouponSendModel
        // fails the cast below with ClassCastException.
        if (!PatchProxy.proxy(new Object[] { data }, this, changeQuickRedirect, false, "setModel(com.alipay.android.phone.wallet.redenvelope.newyearstatic.model.BaseModel)", new Class[] { BaseModel.class }, Void.TYPE).isSupported) {
            if (data != null)
            {
                CouponSendModel realData = (CouponSendModel)data;
                // Each link runs on whatever the previous setter returned, so a patched setter
                // that returns another view sends the rest of the chain to it.
                setAvatarImg(realData.avatarCloudId, realData.defAvatarDrawable).setTitleText(realData.couponTitle).setMoneyAmount(realData.couponAmount).setButtonCtrlText(realData.btnText);
            }
        }
    }

    public SendCouponView setMoneyAmount(String amount)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { amount }, this, changeQuickRedirect, false, "setMoneyAmount(java.lang.String)", new Class[] { String.class }, SendCouponView.class);
        if (!proxyResult.isSupported) {
            // A null or empty amount keeps the previous text instead of clearing it.
            if (moneyAmount != null && !TextUtils.isEmpty(amount))
            {
                // The amount is trimmed before formatting, and getTrimmedLength measures that same
                // trimmed text, so the large span matches the amount only if the formatted string
                // begins with it.
                String str = getContext().getString(R.string.money_amount, new Object[]{ amount.trim() });
                SpannableString spannableString = new SpannableString(str);
                // Large digits for the amount, small text for the rest of the label
                spannableString.setSpan(new AbsoluteSizeSpan(63, true), 0, TextUtils.getTrimmedLength(amount), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For amount " 12.5 " the trimmed length is 4, so indexes 0 to 3 get 63 dip and
                // index 4 to the end of str gets 15 dip; the true flag makes both sizes
                // density-independent.
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), TextUtils.getTrimmedLength(amount), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                moneyAmount.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
            return this;
        } else {
            return (SendCouponView)proxyResult.result;
        }
    }

    public SendCouponView setTitleText(String text)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { text }, this, changeQuickRedirect, false, "setTitleText(java.lang.String)", new Class[] { String.class }, SendCouponView.class);
        if (!proxyResult.isSupported) {
            if (title != null)
            {
                title.setText(text);
            }
            return this;
        } else {
            return (SendCouponView)proxyResult.result;
        }
    }
}
