/*
 * Shows a small popup card previewing a link and hides it again after a timeout. The constructor
 * reads the default thumbnail and the image service. showPop builds the views and popup on first
 * use, fills them from a Link2CardInfo, places the popup above the anchor and posts dismissTask on
 * the handler. dismissPop, dismissTask and the popup's dismiss listener share handler and
 * dismissTask, and that listener resets link whenever the popup closes. The Handler binds to the
 * constructing thread's Looper, so the timed dismiss runs on that thread.
 */
package com.alipay.mobile.chatapp.data;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.model.Link2CardInfo;

public class Link2CardPopManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public APPopupWindow popupWindow;
    public View popView;
    public APImageView imageView;
    public APTextView titleView;
    public APTextView descView;
    public APTextView actionView;
    public int imageWidth;
    public Drawable defaultThumb;
    public MultimediaImageService imageService;
    public Handler handler = new Handler();
    public DismissPopTask dismissTask = new DismissPopTask();
    /**
     * The link of the card in view: showPop sets it and the dismiss listener sets it to null.
     */
    public String link = "";
    public Activity activity;
    /**
     * May be null; the click listener then ignores taps.
     */
    Lin2CardPopEvenCallBack callback;

    public Link2CardPopManager(Activity activity, Lin2CardPopEvenCallBack clickLis) {
        this.callback = clickLis;
        this.activity = activity;
        imageWidth = activity.getResources().getDimensionPixelOffset(R.dimen.link2card_pop_image_width);
        defaultThumb = activity.getResources().getDrawable(com.alipay.mobile.personalbase.R.drawable.link_thum_default);
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
    }

    public interface Lin2CardPopEvenCallBack {
        public void onLink2CardContentClick(Link2CardInfo info);
    }

    /**
     * Shows the link's card above the anchor (the input bar's top line) for showTime milliseconds. A
     * tap on it hands the card to the callback; the pop's dismissal forgets the link.
     */
    public final void showPop(Link2CardInfo info, View anchor, long showTime, String inputText) {
        // Views and popup are created on the first call only and reused after that, so the dismiss
        // listener is attached exactly once.
        if (popupWindow == null) {
            popView = LayoutInflater.from(activity).inflate(R.layout.lin2card_pop, null);
            imageView = (APImageView) popView.findViewById(R.id.link2card_logo);
            titleView = (APTextView) popView.findViewById(R.id.link2card_title);
            descView = (APTextView) popView.findViewById(R.id.link2card_desc);
            actionView = (APTextView) popView.findViewById(R.id.link2card_send_tip);
            popupWindow = new APPopupWindow(popView, activity.getResources().getDimensionPixelSize(R.dimen.link2card_pop_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new Link2CardPopManager$1(this));
        }
        // Closes any earlier pop and cancels its timer, so at most one dismiss is pending. A pop
        // that was showing runs the dismiss listener here, which nulls link, so the new link must
        // be stored after this call.
        dismissPop();
        link = info.link;
        titleView.setText(info.title);
        descView.setText(info.desc);
        imageService.loadImage(info.image, imageView, defaultThumb);
        // A new listener per call binds the click to this card rather than an earlier one.
        popView.setOnClickListener(new Link2CardPopManager$2(this, info));
        // Measures the content to get its natural height, which is needed before the popup is
        // placed.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the popup below the anchor. A y offset of minus the anchor height
        // minus the popup height lifts its bottom onto the anchor's top edge. Example: a 120px
        // anchor and a 200px popup give yoff −320.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - popView.getMeasuredHeight());
        // showTime is in milliseconds from now.
        handler.postDelayed(dismissTask, showTime);
    }

    public final void dismissPop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissPop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels the timer first so a queued dismiss cannot run after this one.
        handler.removeCallbacks(dismissTask);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Timed close posted by showPop. It runs later from the handler, so an exception from dismiss
     * is logged instead of thrown.
     */
    public class DismissPopTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DismissPopTask() {
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (popupWindow != null) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("Lin2CardPopManagerTAG", e);
                }
            }
        }
    }
}
