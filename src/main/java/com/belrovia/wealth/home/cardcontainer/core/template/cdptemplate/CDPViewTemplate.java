/*
 * Card template that shows a CDP advertisement view. createView inflates the cell and stores a
 * CDPViewHolder in the view's tag. bindData wires the model's show notifier and space code into
 * the ad view, and the animation listener switches the ad view's visibility around show and hide
 * animations. Binding and the listener both read the holder back from the tag, so they depend on
 * views built by createView. CDPCardTemplateCreator returns this template for any alert.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.R;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.anim.AnimInfo;
import com.belrovia.wealth.home.cardcontainer.core.anim.CardAnimListener;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardTemplate;
import com.belrovia.wealth.home.cardcontainer.core.template.ITemplate;

import java.io.Serializable;

public class CDPViewTemplate extends ALTCardTemplate {

    public CDPViewTemplate() {
        markNormal();
    }

    @Override
    public View createView(int cardType, ViewGroup parent) {
        // Passing false leaves the cell detached; the parent only supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cdp_cell, parent, false);
        CDPViewHolder cvh = new CDPViewHolder(view);
        view.setTag(cvh);
        return view;
    }

    @Override
    protected View bindData(int cardType, View view, Object cardModel) {
        // A model of any type other than CDPCardModel throws ClassCastException here; a null model
        // passes the cast and is handled below.
        return bindDataWhenNormal(cardType, view, (CDPCardModel) cardModel);
    }

    protected View bindDataWhenNormal(int cardType, View view, CDPCardModel cardmodel) {
        ContainerLoggerUtil.logInfo("CDPViewTemplate", "bindDataWhenNormal");
        // Without a model or a notifier the view is returned untouched, so the ad view keeps
        // whatever it was bound to before.
        if (cardmodel != null && cardmodel.onShowNotifier != null) {
            CDPViewHolder holder = (CDPViewHolder) view.getTag();
            // The notifier is attached before updateSpaceCode is called, so it is already in place
            // for any show callback that follows.
            holder.advertisementView.setOnShowNotify(cardmodel.onShowNotifier);
            ContainerLoggerUtil.logDebug("CDPViewTemplate", "bindDataWhenNormal updateSpaceCode  : " + cardmodel.spaceCode);
            holder.advertisementView.updateSpaceCode(cardmodel.spaceCode);
        }
        return view;
    }

    @Override
    protected CardAnimListener createAnimListener() {
        return new CardAnimListener() {

            @Override
            public void onAnimStart(View view, AnimInfo animInfo) {
                // Making the ad visible at the start of a show animation lets it be seen while the
                // animation runs.
                if (animInfo.isShow()) {
                    ContainerLoggerUtil.logInfo("CDPViewTemplate", "onAnimationStart toShow");
                    ((CDPViewHolder) view.getTag()).advertisementView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimEnd(View view, AnimInfo animInfo) {
                // Hiding only at the end of a hide animation keeps the ad on screen until the
                // animation finishes.
                if (!animInfo.isShow()) {
                    ContainerLoggerUtil.logInfo("CDPViewTemplate", "onAnimationEnd notToShow");
                    ((CDPViewHolder) view.getTag()).advertisementView.setVisibility(View.GONE);
                }
            }
        };
    }

    public static class CDPViewHolder {
        APAdvertisementView advertisementView;

        public CDPViewHolder(@NonNull View itemView) {
            this.advertisementView = (APAdvertisementView) itemView.findViewById(R.id.cdp_view);
        }

    }

    public static class CDPCardModel implements Serializable {
        public String title;
        public Alert alert;
        public String spaceCode;
        /**
         * Handler the template installs on the ad view; when it is null, binding skips the ad view
         * entirely.
         */
        public CDPViewDataProcessor.CDPViewOnShowNotifier onShowNotifier;
        // set when the card receives a refresh action
        public boolean refreshed = false;
    }

    public static class CDPCardTemplateCreator implements ITemplate {

        @Override
        public boolean supports(Alert alert) {
            // Accepts every alert, including null, so this creator never declines.
            return true;
        }

        @Override
        public ALTCardTemplate createTemplate(Alert alert) {
            return new CDPViewTemplate();
        }
    }
}
