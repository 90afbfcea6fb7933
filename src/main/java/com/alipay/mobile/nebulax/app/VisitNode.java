/*
 * Child node of a page that stands for one URL visit; PageNode creates one each time its view
 * starts a visit, sets the URL, and pushes it onto the page.
 */
package com.alipay.mobile.nebulax.app;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitNode extends InstanceNode implements Visit {

    /**
     * Not written to the parcel, so a VisitNode rebuilt from a Parcel has a null URL.
     */
    private String visitUrl;

    public VisitNode(Page page) {
        super(page);
    }

    public VisitNode(Parcel in) {
        super(in);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<VisitNode> CREATOR = new Parcelable.Creator<VisitNode>() {
        @Override
        public VisitNode createFromParcel(Parcel in) {
            return new VisitNode(in);
        }

        @Override
        public VisitNode[] newArray(int size) {
            return new VisitNode[size];
        }
    };

}
