package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.CombinedRelationSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.FriendsRelationSelectActivity;

public interface RelationOperator {
    void bind(String s0, ContactRelationActivity contactRelationActivity);
    void destroy();
    Cursor genListCursorInBg(Cursor[] cursors);
    Cursor genListCursorInBg4(Cursor[] cursors);
    void hideLoadingViewInUi(boolean b0);
    void hideLoadingViewInUi3(boolean b0);
    void onDestroy();
    void onLoadDataFinish(boolean b0);
    void onLoadFinish(boolean b0);
    void onRelease();
    void onViewCreate(String s0, ContactRelationActivity contactRelationActivity);
    void prepare();
    Cursor processCursors(Cursor[] cursors);
    void release();
    void showLoading(String s0, CombinedRelationSelectActivity combinedRelationSelectActivity);
    void showLoadingView(String s0, FriendsRelationSelectActivity friendsRelationSelectActivity);
    void showLoadingViewInUi();
    void showLoadingViewInUi4();
}
