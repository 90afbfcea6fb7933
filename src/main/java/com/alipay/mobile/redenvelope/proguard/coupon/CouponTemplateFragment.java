/*
 * Hosts a coupon template screen made of two child fragments, a ReceivedTemplateDetailFragment in
 * the first container and a CouponInfoView in the second, plus a shade view. parseParams accepts
 * the screen only when the "dataSource" argument is a GiftCrowdDetailResult with giftCrowdInfo
 * set, and then returns its success flag. onActivityCreated binds shadeView, sets the title and
 * adds both children with the same arguments Bundle, giving the detail child this fragment as its
 * detailPanel. The show and transformation methods toggle the two containers and the shade, and
 * they read shadeView, so they can only run after onActivityCreated.
 */
package com.alipay.mobile.redenvelope.proguard.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import android.view.View;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.CommonFragment;
import com.alipay.android.phone.discovery.envelope.common.FragmentHostActivity;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APView;

import java.io.Serializable;

public final class CouponTemplateFragment extends CommonFragment {
    public static ChangeQuickRedirect quickRedirect;
    private static final int layoutId = ResourceIds.LayoutRes2.fragment_common_coupon_template;
    /**
     * Null until onActivityCreated adds it; the null check there keeps a repeated call from adding
     * a second copy.
     */
    ReceivedTemplateDetailFragment detailFragment;
    CouponInfoView listFragment;
    /**
     * Assigned in onActivityCreated; the visibility methods here and HideShadeAnimationListener
     * dereference it without a null check.
     */
    public APView shadeView;
    private GiftCrowdDetailResult detailResult;

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final boolean parseParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "parseParams()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("dataSource");
            if (serializable != null) {
                try {
                    // A value of another type throws ClassCastException here, which is logged and
                    // ends in false; detailResult then keeps its previous value.
                    this.detailResult = (GiftCrowdDetailResult) serializable;
                    // A missing result or missing giftCrowdInfo falls through to false; otherwise
                    // the result's own success flag decides.
                    if (!(this.detailResult == null || this.detailResult.giftCrowdInfo == null)) {
                        return this.detailResult.success;
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("UniversalReceivedTemplateDetailFragment", e);
                }
            }
        }
        return false;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onActivityCreated(bundle);
            this.shadeView = (APView) findViewById(ResourceIds.IdRes2.shade);
            FragmentHostActivity fragmentHostActivity = getFragmentHostActivity();
            if (fragmentHostActivity != null) {
                fragmentHostActivity.setTitleText(getActivity().getString(ResourceIds.StringRes2.coupon_detail));
            }
            // Add the detail and list fragments once
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "initFragments()", new Class[0], Void.TYPE).isSupported) {
                if (this.detailFragment == null) {
                    FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                    this.detailFragment = new ReceivedTemplateDetailFragment();
                    this.detailFragment.setArguments(getArguments());
                    this.detailFragment.detailPanel = this;
                    beginTransaction.add(ResourceIds.IdRes2.first_fragment_container, this.detailFragment);
                    // commitAllowingStateLoss does not throw when the activity state is already
                    // saved; in that case the add can be lost on restore.
                    beginTransaction.commitAllowingStateLoss();
                }
                if (this.listFragment == null) {
                    FragmentTransaction beginTransaction2 = getFragmentManager().beginTransaction();
                    this.listFragment = new CouponInfoView();
                    this.listFragment.setArguments(getArguments());
                    beginTransaction2.add(ResourceIds.IdRes2.second_fragment_container, this.listFragment);
                    beginTransaction2.commitAllowingStateLoss();
                }
            }
        }
    }


    /**
     * Shows only the receive list; INVISIBLE, unlike GONE, keeps the hidden container's and the
     * shade's layout space.
     */
    public final void onShowListFragment() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onShowListFragment()", new Class[0], Void.TYPE).isSupported) {
            findViewById(ResourceIds.IdRes2.first_fragment_container).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.IdRes2.second_fragment_container).setVisibility(View.VISIBLE);
            this.shadeView.setVisibility(View.INVISIBLE);
        }
    }

    /** The template detail again, over the receive list. */
    public final void showFirstFragment() {
        findViewById(ResourceIds.IdRes2.first_fragment_container).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.IdRes2.second_fragment_container).setVisibility(View.INVISIBLE);
        this.shadeView.setVisibility(View.VISIBLE);
    }

    /** Both the template detail and the receive list, under the shade. */
    public final void showAllViews() {
        findViewById(ResourceIds.IdRes2.first_fragment_container).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.IdRes2.second_fragment_container).setVisibility(View.VISIBLE);
        this.shadeView.setVisibility(View.VISIBLE);
    }

    /** The top of the receive list on the screen, where the detail's header slides to. */
    public final int getCouponInfoY() {
        int[] location = new int[2];
        // getLocationOnScreen fills the array as [x, y]; for example, a container whose top is 640
        // px down the screen returns 640.
        findViewById(ResourceIds.IdRes2.second_fragment_container).getLocationOnScreen(location);
        return location[1];
    }

    /** The detail moved to the bottom (a remark is being written): the list and the shade go. */
    public final void setBottomTransformation() {
        // The first container is left as it is.
        findViewById(ResourceIds.IdRes2.second_fragment_container).setVisibility(View.INVISIBLE);
        this.shadeView.setVisibility(View.INVISIBLE);
    }
}
