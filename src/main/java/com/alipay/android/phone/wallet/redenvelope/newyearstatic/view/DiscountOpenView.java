/*
 * Shows an opened discount coupon. init inflates view_discount_open into this FrameLayout and
 * caches its child views. setModel casts the BaseModel to DiscountOpenModel and pushes each field
 * through a chain of setters that return this. Each setter skips a view the lookup left null. Two
 * setters also toggle visibility: empty button text hides the button and shows the spacer, and
 * empty extra info hides that line. Getters hand out the cached children so callers can add
 * listeners or restyle them.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.model.DiscountOpenModel;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.util.CircleImagePlugin;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 折扣券打开后的展示view
 *
 */
public class DiscountOpenView extends FrameLayout implements BaseCouponView {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * init caches these children once, and any of them is null if the layout has no view with that
	 * id, which is why each setter checks first.
	 */
	private ImageView avatarView;
	private LinearLayout crossLayout;
	private TextView titleView;
	private TextView discountTitleView;
	/**
	 * This view is typed as AutoTextView so the detail text is resized by its length.
	 */
	private AutoTextView discountDetailView;
	private TextView statusView;
	private TextView extraInfoView;
	private TextView btnTipsView;
	private TextView btnCtrlView;
	private View spaceView;

	public DiscountOpenView(Context context) {
		this(context, null);
	}

	public DiscountOpenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"init()", new Class[0], void.class).isSupported) {
			return;
		}
		// With attachToRoot true, inflate returns this view itself, so the rootView lookups and
		// the plain findViewById for spaceView search the same tree.
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_discount_open, this, true);
		avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		crossLayout = (LinearLayout) rootView.findViewById(R.id.cross_ctrl_layout);
		titleView = (TextView) rootView.findViewById(R.id.coupon_title);
		discountTitleView = (TextView) rootView
				.findViewById(R.id.discount_title);
		discountDetailView = (AutoTextView) rootView.findViewById(R.id.discount_detail);
		statusView = (TextView) rootView.findViewById(R.id.status);
		btnTipsView = (TextView) rootView.findViewById(R.id.btn_tips);
		btnCtrlView = (TextView) rootView.findViewById(R.id.btn_ctrl);
		extraInfoView = (TextView) rootView.findViewById(R.id.extra_info);
		spaceView = findViewById(R.id.space_view);
	}

	/** 根据model填充view **/
	@Override
	public void setModel(BaseModel model) {
		if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false,
				"setModel(com.alipay.android.phone.wallet.redenvelope.newyearstatic.model.BaseModel)",
				new Class[]{BaseModel.class}, void.class).isSupported) {
			return;
		}
		// A null model leaves every view unchanged, and any other BaseModel subtype throws
		// ClassCastException on the cast.
		if (model != null) {
			DiscountOpenModel openModel = (DiscountOpenModel) model;
			// The chain works because every setter returns this. Each setter writes to its own
			// views, so the order carries no dependency.
			setAvatar(openModel.avatarCloudId, openModel.defAvatarDrawable)
					.setTitleText(openModel.titleText)
					.setDiscountTitleText(openModel.discountTitleText)
					.setDiscountDetailText(openModel.discountDetailText)
					.setStatusText(openModel.statusText)
					.setBtnCtrlText(openModel.btnCtrlText)
					.setExtraInfoText(openModel.extraInfoText)
					.setBtnTipsText(openModel.btnTipsText);
		}
	}

	/**
	 * Getters return the cached children as they are, including null for ids the layout lacks.
	 */
	public ImageView getAvatar() {
		return avatarView;
	}

	public TextView getBtnCtrlView() {
		return btnCtrlView;
	}

	public TextView getBtnTipsView() {
		return btnTipsView;
	}

	public LinearLayout getCrossLayout() {
		return crossLayout;
	}

	public TextView getDiscountDetailView() {
		return discountDetailView;
	}

	public TextView getDiscountTitleView() {
		return discountTitleView;
	}

	public TextView getExtraInfoView() {
		return extraInfoView;
	}

	public TextView getStatusView() {
		return statusView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public DiscountOpenView setAvatar(String cloudId, Drawable defaultDrawable) {
		// If PatchProxy handles the call, its result is returned in place of this, and a chained
		// call continues on that object.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId, defaultDrawable}, this, changeQuickRedirect, false,
				"setAvatar(java.lang.String,android.graphics.drawable.Drawable)",
				new Class[]{String.class, Drawable.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (avatarView != null) {
			// The image service is looked up on every call. If it is not registered, nothing is
			// loaded and the default drawable is not applied either.
			MultimediaImageService service = (MultimediaImageService) AlipayApplication
					.getInstance().getMicroApplicationContext()
					.getExtServiceByInterface(MultimediaImageService.class.getName());
			if (service != null) {
				// The image is loaded by cloud id with defaultDrawable as the fallback, and a
				// CircleImagePlugin is handed to the loader.
				service.loadImage(cloudId, avatarView, defaultDrawable, new CircleImagePlugin());
			}
		}
		return this;
	}

	/**
	 * 按钮文案（为空时隐藏按钮并显示占位view）
	 */
	public DiscountOpenView setBtnCtrlText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setBtnCtrlText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (btnCtrlView != null) {
			// Empty or null text hides the button and shows the spacer; any other text does the
			// reverse. setText then runs in both cases, so empty text also clears the hidden
			// button's old label.
			if (TextUtils.isEmpty(text)) {
				btnCtrlView.setVisibility(View.GONE);
				if (spaceView != null) {
					spaceView.setVisibility(View.VISIBLE);
				}
			} else {
				btnCtrlView.setVisibility(View.VISIBLE);
				if (spaceView != null) {
					spaceView.setVisibility(View.GONE);
				}
			}
			btnCtrlView.setText(text);
		}
		return this;
	}

	/**
	 * 按钮提示文案
	 */
	public DiscountOpenView setBtnTipsText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setBtnTipsText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (btnTipsView != null) {
			btnTipsView.setText(text);
		}
		return this;
	}

	/**
	 * 折扣详情文案
	 */
	public DiscountOpenView setDiscountDetailText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setDiscountDetailText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (discountDetailView != null) {
			// This goes through AutoTextView.setText, which may change the font size from the text
			// length.
			discountDetailView.setText(text);
		}
		return this;
	}

	/**
	 * 折扣标题文案
	 */
	public DiscountOpenView setDiscountTitleText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setDiscountTitleText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (discountTitleView != null) {
			discountTitleView.setText(text);
		}
		return this;
	}

	/**
	 * 附加信息文案（为空时隐藏）
	 */
	public DiscountOpenView setExtraInfoText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setExtraInfoText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (extraInfoView != null) {
			// Visibility follows the same text that is written next, so null text both hides the
			// line and clears it.
			extraInfoView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
			extraInfoView.setText(text);
		}
		return this;
	}

	/**
	 * 状态文案
	 */
	public DiscountOpenView setStatusText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setStatusText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (statusView != null) {
			statusView.setText(text);
		}
		return this;
	}

	/**
	 * 标题文案
	 */
	public DiscountOpenView setTitleText(String text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setTitleText(java.lang.String)", new Class[]{String.class}, DiscountOpenView.class);
		if (result.isSupported) {
			return (DiscountOpenView) result.result;
		}
		if (titleView != null) {
			titleView.setText(text);
		}
		return this;
	}
}
