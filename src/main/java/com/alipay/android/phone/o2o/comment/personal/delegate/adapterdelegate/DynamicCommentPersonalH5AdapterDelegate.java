/*
 * Shows advertisement slots, the list items that are SpaceInfo, as MerchantAdvertisement views
 * inside the comment list. The delegate is built for either the activity screen or the fragment
 * screen. The constructor used decides where new views get their O2OBatchAdWidgetHelper and their
 * context. A bind calls showAd only when the holder is given a different item object from the one
 * it last showed.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentActivity;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyCommentFragment;
import com.alipay.android.phone.o2o.comment.personal.util.O2OBatchAdWidgetHelper;
import com.alipay.android.phone.o2o.comment.personal.widget.MerchantAdvertisement;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;

import java.util.List;

public class DynamicCommentPersonalH5AdapterDelegate extends AdapterDelegate<List<Object>> {

    /**
     * Only one of these is set, depending on the constructor; onCreateViewHolder checks activity
     * first.
     */
    private DynamicMyCommentActivity activity;
    private DynamicMyCommentFragment fragment;

    public DynamicCommentPersonalH5AdapterDelegate(DynamicMyCommentActivity activity, int viewType) {
        super(viewType);
        this.activity = activity;
    }

    public DynamicCommentPersonalH5AdapterDelegate(DynamicMyCommentFragment fragment, int viewType){
        super(viewType);
        this.fragment = fragment;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof SpaceInfo;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        PersonalViewHolder personalHolder = (PersonalViewHolder) holder;
        Object item = items.get(position);
        // Compared by reference: binding the same SpaceInfo instance again, for example on a
        // refresh of an unchanged list, skips showAd, while an equal but new instance still
        // refreshes.
        if (personalHolder.mShownItem != item) {
            personalHolder.refreshView(item);
            personalHolder.mShownItem = item;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MerchantAdvertisement merchantAdvertisement;

        if (activity != null) {
            O2OBatchAdWidgetHelper o2OBatchAdWidgetHelper = activity.getAdWidgetHelper();
            merchantAdvertisement = new MerchantAdvertisement(activity, o2OBatchAdWidgetHelper);
        } else {
            O2OBatchAdWidgetHelper o2OBatchAdWidgetHelper = fragment.getAdWidgetHelper();
            // The fragment's host activity becomes the view context, so the fragment must be
            // attached when rows are created; getActivity returns null otherwise.
            merchantAdvertisement = new MerchantAdvertisement(fragment.getActivity(), o2OBatchAdWidgetHelper);
        }

        merchantAdvertisement.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 返回viewHolder
        PersonalViewHolder webViewHolder = new PersonalViewHolder(merchantAdvertisement);
        return webViewHolder;
    }

    static class PersonalViewHolder extends RecyclerView.ViewHolder{

        MerchantAdvertisement mMerchantAd;

        // The item this holder's advertisement shows; a bind to the same item leaves it as it is.
        Object mShownItem;

        public PersonalViewHolder(MerchantAdvertisement view) {
            super(view);
            mMerchantAd = view;
        }

        protected void refreshView(Object item){
            // isForViewType sends only SpaceInfo items here, so the cast holds.
            mMerchantAd.showAd((SpaceInfo)item);
        }
    }
}
