/*
 * Launches one activity of the comment bundle each time the app starts or restarts. The bundle
 * given to onCreate or onRestart is kept in launchArgs, and onStart reads its "target" entry,
 * resolves it to an activity class through RouteMap and starts that class. An empty target falls
 * back to the shop comment list route, and a target RouteMap does not know starts nothing.
 */
package com.alipay.android.phone.o2o.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

public class CommentApplication extends ActivityApplication
    {

        public static final String APP_ID = "20000797";


        private Bundle launchArgs;

        @Override
        protected void onCreate(Bundle bundle) {
            // Only stored here; routing waits until onStart.
            launchArgs = bundle;
        }

        @Override
        protected void onStart() {
            String target = launchArgs == null ? null : launchArgs.getString("target");
            if(TextUtils.isEmpty(target)){
                // A missing bundle or a missing or empty "target" both end up on the shop comment
                // list.
                target = CommentConstants.ROUTE_COMMENT_LIST;
            }
            Class<?> clazz = RouteMap.getTargetClass(target);
            // RouteMap returns null for unregistered routes, so an unknown target silently starts
            // no activity.
            if (clazz != null) {
                Context context = O2OUtils.getInstance().getApplicationContext();
                Intent intent = new Intent();
                intent.setClass(context, clazz);
                if (launchArgs != null) {
                    // The bundle version is added only when launch arguments exist; without them
                    // the intent carries no extras at all.
                    launchArgs.putString("bundle_version", O2oCommentBizUtil.getBundleVersion());
                    intent.putExtras(launchArgs);
                }
                AlipayUtils.startActivity(intent);
            }
        }

        @Override
        protected void onStop() {

        }

        @Override
        protected void onDestroy(Bundle bundle) {

        }

        @Override
        public String getEntryClassName() {
            return null;
        }


        @Override
        protected void onRestart(Bundle bundle) {
            // The stored arguments are replaced before re-running onStart, so a restart routes by
            // the new bundle's target rather than the first one.
            this.launchArgs = bundle;
            onStart();
        }
    }
