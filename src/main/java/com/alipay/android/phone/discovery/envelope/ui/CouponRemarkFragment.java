/*
 * Shows a remark input box of at most 12 characters, with a send button and a dismiss area, and
 * watches the host activity's coupon_container for layout changes to tell when the soft keyboard
 * opens or closes. The host sets crowdNo, objectId, source, the other public fields and the
 * listener, then calls showRemarkBox. Sending validates the input, builds a RemarkReq, shows
 * progress, disables the send button and hands the request to SendRemarkTask on a background
 * thread; that task restores the button and reports back through the listener. A dismiss-area
 * click, the keyboard closing, or a failed send each end in onRemarkDismissed.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.widget.CouponCheckBox;
import com.alipay.giftprod.biz.crowd.gw.request.RemarkReq;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;

public final class CouponRemarkFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * communityId, groupId and objectId, together with source, are sent only in extInfo, and only
     * when the timeline checkbox is visible and checked.
     */
    public String communityId;
    public String crowdNo;
    public String groupId;
    /**
     * Last keyboard state seen by onGlobalLayout, so each open or close is acted on once rather
     * than on every layout pass.
     */
    private boolean keyboardOpen;
    /**
     * May be null; every call site checks it first.
     */
    public RemarkListener listener;
    public String objectId;
    /**
     * Compared with "timeline" and "community" to pick the checkbox text; any other value leaves
     * the checkbox text unchanged.
     */
    public String source = "";
    private View remarkBox; // 整个输入区域
    private View clickBox; // Dismiss点击区域
    private APEditText remarkInput; // 感谢语编辑框
    /**
     * Package-private so SendRemarkTask can re-enable it once the request finishes.
     */
    View commitButton; // 感谢语发送按钮
    private CouponCheckBox addTimelineCheckBox; //是否加入到Timeline
    private View couponContainer; //取自Activity的view

    /**
     * onRemarkSent receives the trimmed remark after a successful send; onRemarkDismissed fires on
     * a dismiss-area click, when the keyboard closes, or when the server reports failure.
     */
    public interface RemarkListener {
        void onRemarkDismissed();

        void onRemarkSent(String remark);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onActivityCreated(savedInstanceState);
            View view = getView();
            this.remarkBox = view.findViewById(ResourceIds.IdRes2.remark_box);
            this.remarkInput = (APEditText) view.findViewById(ResourceIds.IdRes2.remark_input_box_edit_text);
            this.remarkInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            this.commitButton = view.findViewById(ResourceIds.IdRes2.remark_input_box_commit);
            this.clickBox = view.findViewById(ResourceIds.IdRes2.remark_click_box);
            this.commitButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        // The boolean from sendRemark is ignored; a rejected send either shows a
                        // toast or does nothing.
                        sendRemark();
                    }
                }
            });
            this.clickBox.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        // The box is hidden before the listener is told.
                        CouponRemarkFragment.this.hideRemarkBox();
                        if (CouponRemarkFragment.this.listener != null) {
                            CouponRemarkFragment.this.listener.onRemarkDismissed();
                        }
                    }
                }
            });
            this.addTimelineCheckBox = (CouponCheckBox) view.findViewById(ResourceIds.IdRes2.chk_add_timeline);
            // Taken from the activity, not this fragment's view, so the host layout must contain
            // coupon_container. The listener added here is removed in onStop and added again in
            // onStart.
            this.couponContainer = getActivity().findViewById(ResourceIds.IdRes2.coupon_container);
            this.couponContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Returns true only when the request was handed to the background executor. It returns false
     * without sending when crowdNo is empty, when the trimmed remark is empty (after a toast), or
     * when no host activity is attached.
     */
    private boolean sendRemark() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "sendRemark()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An empty crowdNo returns before the click is logged and without any message to the user.
        if (TextUtils.isEmpty(this.crowdNo)) {
            return false;
        }
        com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger.logClicked("", "a76.b2589.c5914.d22429");
        String ubbString = this.remarkInput.getUbbStr();
        if (ubbString != null) {
            // Trimming means whitespace-only input is treated as empty and rejected below.
            ubbString = ubbString.trim();
        }
        if (TextUtils.isEmpty(ubbString)) {
            Toast.makeText(getActivity(), getString(ResourceIds.StringRes2.thank_word_can_not_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        RemarkReq req = new RemarkReq();
        req.crowdNo = this.crowdNo;
        req.remark = ubbString;
        // emoji carries the raw editor text, untrimmed, while remark carries the trimmed UBB
        // string.
        req.emoji = this.remarkInput.getText().toString();
        // Visibility 0 is VISIBLE. showRemarkBox shows the checkbox only when objectId is
        // non-empty, so extInfo is attached only in that case and only if the user left it
        // checked.
        if (this.addTimelineCheckBox.getVisibility() == 0 && this.addTimelineCheckBox.isChecked()) {
            req.extInfo = new HashMap<>();
            req.extInfo.put("source", this.source);
            req.extInfo.put("objectId", this.objectId);
            req.extInfo.put("groupId", this.groupId);
            req.extInfo.put("communityId", this.communityId);
        }
        // A null activity here means the fragment is detached; progress and the button are left
        // untouched.
        EnvelopeBaseContentActivity baseActivity = getBaseActivity2();
        if (baseActivity == null) {
            return false;
        }
        baseActivity.showProgress2();
        // Disabled to block repeat sends; SendRemarkTask re-enables it on the UI thread whether or
        // not the request succeeded.
        this.commitButton.setEnabled(false);
        BackgroundExecutor.execute(new SendRemarkTask(this, req));
        return true;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflater.inflate(ResourceIds.LayoutRes2.fragment_coupon_remark, container, false);
    }

    /**
     * Called by the host to open the box. The null checks let it run before onActivityCreated has
     * found the views, though getActivity() below must still be non-null. Each call resets the
     * checkbox to checked.
     */
    public final void showRemarkBox() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showRemarkBox()", new Class[0], Void.TYPE).isSupported) {
            if (this.remarkBox != null) {
                this.remarkBox.setVisibility(View.VISIBLE);
            }
            if (this.remarkInput != null) {
                this.remarkInput.requestFocus();
            }
            if (this.addTimelineCheckBox != null) {
                // 8 is GONE and 0 is VISIBLE, so the option appears only when objectId is set.
                this.addTimelineCheckBox.setVisibility(TextUtils.isEmpty(this.objectId) ? 8 : 0);
                this.addTimelineCheckBox.setChecked(true);
                if (TextUtils.equals(this.source, "timeline")) {
                    this.addTimelineCheckBox.setText(getString(ResourceIds.StringRes2.send_to_timeline_together));
                } else if (TextUtils.equals(this.source, "community")) {
                    this.addTimelineCheckBox.setText(getString(ResourceIds.StringRes2.send_to_community_together));
                }
            }
            EnvelopeUiUtil.showSIP(getActivity().getApplicationContext());
        }
    }

    /**
     * Hides the box. It hides the soft keyboard only while the activity is attached and not
     * finishing, using the application context.
     */
    final void hideRemarkBox() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "hideRemarkBox()", new Class[0], Void.TYPE).isSupported) {
            if (this.remarkBox != null) {
                this.remarkBox.setVisibility(View.GONE);
            }
            if (!(getActivity() == null || getActivity().isFinishing())) {
                EnvelopeUiUtil.hideSIP(AlipayApplication.getInstance().getApplicationContext(), this.remarkInput);
            }
        }
    }

    @Override
    public final void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            ViewTreeObserver observer = this.couponContainer.getViewTreeObserver();
            // Removing before adding keeps the listener from being registered twice, since
            // onActivityCreated already added it before the first onStart. couponContainer must be
            // set by then, or this throws.
            observer.removeGlobalOnLayoutListener(this);
            observer.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public final void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            // Pairs with onStart so no layout callbacks arrive while the fragment is stopped.
            this.couponContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported) {
            Rect r = new Rect();
            this.couponContainer.getWindowVisibleDisplayFrame(r);
            // 根视图与可见区域的高度差超过100视为软键盘弹出
            int heightDiff = this.couponContainer.getRootView().getHeight() - (r.bottom - r.top);
            if (!this.keyboardOpen && heightDiff > 100) {
                this.keyboardOpen = true;
                RedEnvelopeLogger.verbose("CouponRemarkFragment", "notifyOnSoftKeyboardOpened");
            } else if (this.keyboardOpen && heightDiff < 100) {
                this.keyboardOpen = false;
                RedEnvelopeLogger.verbose("CouponRemarkFragment", "notifyOnSoftKeyboardClosed");
                if (this.listener != null) {
                    this.listener.onRemarkDismissed();
                }
                hideRemarkBox();
            }
        }
    }

    /**
     * Casts the host activity. It returns null when detached and throws ClassCastException if the
     * host is not an EnvelopeBaseContentActivity. SendRemarkTask calls this from a background
     * thread.
     */
    final EnvelopeBaseContentActivity getBaseActivity2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getBaseActivity()", new Class[0], EnvelopeBaseContentActivity.class);
        if (proxyResult.isSupported) {
            return (EnvelopeBaseContentActivity) proxyResult.result;
        }
        return (EnvelopeBaseContentActivity) getActivity();
    }
}
