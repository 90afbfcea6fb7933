package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import android.database.Cursor;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.ContactRelationActivity;

/**
 * How a relation select page orders its list (front users, stickies, markers): bound to the page
 * when it is made, it shows its own loading, builds the list cursor in the background from the
 * page's cursors, hides the loading and is let go with the page.
 */
public interface RelationOperator {
    void onViewCreate(String queryId, ContactRelationActivity relationActivity);

    void showLoadingViewInUi();

    Cursor genListCursorInBg(Cursor[] cursors);

    void hideLoadingViewInUi(boolean showNoItems);

    void onDestroy();
}
