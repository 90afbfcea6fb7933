/*
 * Reacts to the local modify broadcast by updating its FavoriteTextItemActivity. onReceive wraps
 * the work in a TextModifiedReceiver$AjcClosure1 and passes it to AliAspectCenter together with a
 * join point built from ajc$tjp_0. handleModifyBroadcast then sets needRefresh, reloads the item
 * from the database and, when the item exists and its ctrlType is not "del", redraws the content
 * and the time label.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.util.FavoriteStringUtils;
import com.alipay.android.phone.personalapp.favorite.widget.MySpanUtils;
import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TextModifiedReceiver extends BroadcastReceiver {
    /**
     * Built once in the static block and used in every onReceive call to make the join point.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;
    final FavoriteTextItemActivity activity;

    static {
        Factory factory = new Factory("FavoriteTextItemActivity.java", TextModifiedReceiver.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.personalapp.favorite.activity.FavoriteTextItemActivity$9", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 313);
    }

    TextModifiedReceiver(FavoriteTextItemActivity activity) {
        this.activity = activity;
    }

    // Routed through the aspect center, whose closure calls handleModifyBroadcast
    @Override
    public void onReceive(Context context, Intent intent) {
        // The array order matters: the closure reads the receiver from index 0 and the intent from
        // index 2.
        AliAspectCenter.aspectOf().doAspect(new TextModifiedReceiver$AjcClosure1(new Object[]{this, context, intent, Factory.makeJP(ajc$tjp_0, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
    }

    static final void handleModifyBroadcast(TextModifiedReceiver receiver, Intent intent) {
        // Any other action is ignored.
        if (TextUtils.equals(intent.getAction(), "com.alipay.andorid.phone.personalapp.favorite.textdtail.modify")) {
            FavoriteTextItemActivity favoriteTextItemActivity = receiver.activity;
            // This is set before the reload, so onDestroy still broadcasts a refresh even if the
            // item is now gone.
            favoriteTextItemActivity.needRefresh = true;
            FavoriteDbWrapHelper favoriteDbWrapHelper = favoriteTextItemActivity.dbHelper;
            // The reload replaces the activity's shared item, which can become null here.
            favoriteTextItemActivity.collectionItem = favoriteDbWrapHelper.getNonDeletedById(favoriteTextItemActivity.collectionItem);
            // A null item or a ctrlType of "del" leaves the views as they were, and the screen
            // stays open.
            if (favoriteTextItemActivity.collectionItem != null && !TextUtils.equals(favoriteTextItemActivity.collectionItem.ctrlType, "del")) {
                CharSequence parseEmotion = FavoriteStringUtils.parseEmotion(favoriteTextItemActivity, favoriteTextItemActivity.collectionItem.objContent);
                MySpanUtils.applyLinkSpans(favoriteTextItemActivity, favoriteTextItemActivity.contentView, parseEmotion);
                // Uses the same label rule as the activity: equal dates show the favorite time
                // with the create date, and otherwise the modify time with the modified date.
                favoriteTextItemActivity.saveTimeView.setText(favoriteTextItemActivity.collectionItem.gmtModifiedDate.compareTo(favoriteTextItemActivity.collectionItem.gmtCreateDate) == 0 ? favoriteTextItemActivity.getString(R.string.favorite_time) + FavoriteUtils.formatDateLabel(favoriteTextItemActivity.collectionItem.gmtCreateDate) : favoriteTextItemActivity.getString(R.string.modify_time) + FavoriteUtils.formatDateLabel(favoriteTextItemActivity.collectionItem.gmtModifiedDate));
            }
        }
    }
}
