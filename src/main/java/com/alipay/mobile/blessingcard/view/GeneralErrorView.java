/*
 * An error panel with an image, a message and an optional link, inflated from a layout resource
 * into this vertical LinearLayout. The child views are looked up in onFinishInflate, so the
 * setters rely on that having run. The link ignores clicks within 500 ms of the last accepted one.
 * Otherwise it offers the URL to an optional HandleClickListener, and opens it through
 * AlipayUtils.jumpToUrl when no listener is set or the listener returns false.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.common.utils.LogCatUtil;

public class GeneralErrorView extends LinearLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ImageView mErrorIv;
	private TextView  mErrorMsg;
	private TextView  mErrorLink;
	private HandleClickListener mHandleClickListener;
	/**
	 * Time of the last click that was acted on; ignored clicks leave it unchanged.
	 */
	private long mLastClickTime;
	private static final String TAG = "BlessingCard_geError";

	public GeneralErrorView(Context context){
		this(context,null);
	}
	public GeneralErrorView(Context context,
	                        @Nullable
	                        AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public GeneralErrorView(Context context,
	                        @Nullable
	                        AttributeSet attrs,
	                        int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View.inflate(context, R.layout.view_general_error_view,this);
	}
	@Override
	public void onFinishInflate() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
			super.onFinishInflate();
			setOrientation(VERTICAL);
			mErrorIv = (ImageView) findViewById(R.id.error_iv);
			mErrorMsg= (TextView) findViewById(R.id.error_msg);
			mErrorLink=(TextView)findViewById(R.id.error_link);
		}
	}
	public void setErrorIv(int res){
		if (!PatchProxy.proxy(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, "setErrorIv(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			mErrorIv.setImageResource(res);
		}
	}
	/**
	 * Each call replaces the link's click listener with one bound to the new url; an empty or null
	 * link text hides the link but still attaches the listener.
	 */
	public void setErrorLink(String linkText,final String url){
		if (!PatchProxy.proxy(new Object[]{linkText, url}, this, changeQuickRedirect, false, "setErrorLink(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			if(!TextUtils.isEmpty(linkText)) {
				mErrorLink.setText(linkText);
				mErrorLink.setVisibility(VISIBLE);
			}else {
				mErrorLink.setVisibility(GONE);
			}
			mErrorLink.setOnClickListener(new OnClickListener() {
				  public static ChangeQuickRedirect changeQuickRedirect;

				public void onClick(View v) {
					if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
						// Example: an accepted click at 1000 ms and another at 1300 ms are 300
						// apart, under 500, so the second is dropped. Math.abs also drops clicks
						// when the clock has moved back by less than 500 ms.
						if (Math.abs(System.currentTimeMillis() - mLastClickTime) < 500) {
							LogCatUtil.info(TAG, " doubule click return ");
							return;
						}
						mLastClickTime = System.currentTimeMillis();
						LogCatUtil.info(TAG, " click url = " + url);
						// A listener returning true consumes the click and no jump happens.
						if (mHandleClickListener == null || !mHandleClickListener.handleClick(url)) {
							AlipayUtils.jumpToUrl(url);
						} else {
							LogCatUtil.info(TAG, " click handle ");
						}
					}
        		}
        	});
		}
	}

	public void setErrorMsg(String msg){
		if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "setErrorMsg(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			// Null or empty text clears the message instead of leaving the previous one.
			if(!TextUtils.isEmpty(msg)) {
				mErrorMsg.setText(msg);
			}else {
				mErrorMsg.setText("");
			}
		}
	}

	/**
	 * Not routed through PatchProxy; a null listener makes every accepted link click open the url.
	 */
	public void setHandlerClickListener(HandleClickListener listener){
		mHandleClickListener = listener;
	}
	public interface HandleClickListener{
		//true :消费该事件，false:不处理
		boolean handleClick(String url);
	}
}
