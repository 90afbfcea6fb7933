/*
 * Gives the envelope activities their shared behaviour. It reports the page lifecycle to
 * SpmTracker under the name from getPageName, and it chains page launches through a "pageQueue"
 * string-list extra. On create, and on the first resume after a new intent, it loads the queue's
 * first class name. If that class is an EnvelopeBaseActivity subclass, it starts it with the rest
 * of the queue, so each page in turn launches the next. onNewIntent only stores the intent, and
 * the following onResume handles it.
 */
package com.alipay.android.phone.discovery.envelope;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.ArrayList;

public abstract class EnvelopeBaseActivity extends BaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds an intent received by onNewIntent that has not been handled yet. onResume handles it
     * and sets it back to null, so each new intent is processed once.
     */
    private Intent pendingIntent;

    // Starts the next page from the "pageQueue" extra, passing the remaining queue along.
    private void handleIntent2(Intent intent) {
        // Nothing happens for a null intent, for an intent without "pageQueue", or when PatchProxy
        // reports the call as supported. An empty or missing list also starts nothing.
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "handleIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported && intent != null && intent.hasExtra("pageQueue")) {
            ArrayList<String> arrayList = intent.getStringArrayListExtra("pageQueue");
            if (arrayList != null && !arrayList.isEmpty()) {
                // Removes the head of the list read from the intent. The next intent carries only
                // the remaining entries, so the chain shrinks by one per page. Example: ["A", "B"]
                // starts A with ["B"], and A then starts B with [].
                String target = arrayList.remove(0);
                Intent intentNext = new Intent();
                // All extras are copied first and "pageQueue" is then overwritten, so every other
                // extra passes through unchanged.
                intentNext.putExtras(intent);
                intentNext.putExtra("pageQueue", arrayList);

                Class targetClazz = null;
                try {
                    // Passing false loads the class without running its static initialisers. A
                    // class that fails to load, or is not an EnvelopeBaseActivity subclass, is
                    // logged and not started.
                    Class loadedClazz = Class.forName(target, false, EnvelopeBaseActivity.class.getClassLoader());
                    if (EnvelopeBaseActivity.class.isAssignableFrom(loadedClazz)) {
                        targetClazz = loadedClazz;
                    } else {
                        LoggerFactory.getTraceLogger().error("EnvelopeBaseActivity", "not an envelope page " + target);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("EnvelopeBaseActivity", "load class exception", e);
                }

                if (targetClazz != null) {
                    LoggerFactory.getTraceLogger().debug("EnvelopeBaseActivity", "start next page " + target);
                    ActivityNavigator.startActivity(targetClazz, intentNext);
                }
            }
        }
    }

    /**
     * The default null name makes onCreate, onPause and onResume skip SpmTracker. Subclasses
     * return a name to be tracked.
     */
    public String getPageName() {
        return null;
    }

    public final void startFragment2(Fragment fragment, Bundle bundle) {
        // Does nothing when the layout has no fragment_content view or the activity is finishing.
        // The fragment replaces whatever is in that container under the tag "current". The commit
        // allows state loss, so it does not throw after the state has been saved.
        if (!PatchProxy.proxy(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, "startFragment(android.support.v4.app.Fragment,android.os.Bundle)", new Class[]{Fragment.class, Bundle.class}, Void.TYPE).isSupported && findViewById(ResourceIds.IdRes2.fragment_content) != null && !isFinishing()) {
            if (bundle != null) {
                // A null bundle leaves the fragment's existing arguments as they are.
                fragment.setArguments(bundle);
            }
            getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes2.fragment_content, fragment, "current").commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the activity is finishing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported && !this.isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            String pageName = this.getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                SpmTracker.onPageCreate(this, pageName);
            }
            // Runs the launch intent's page queue right after creation and tracking.
            handleIntent2(this.getIntent());
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            this.dismissProgressDialog();
            SpmTracker.onPageDestroy(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            super.onNewIntent(intent);
            // setIntent makes later getIntent calls return this newest intent.
            this.setIntent(intent);
            this.pendingIntent = intent;
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            String pageName = this.getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                SpmTracker.onPagePause(this, pageName, "LuckyMoney", null);
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            if (this.pendingIntent != null) {
                // The stored intent is handled before page tracking and before super.onResume.
                this.handleIntent2(this.pendingIntent);
                this.pendingIntent = null;
            }

            String pageName = this.getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                SpmTracker.onPageResume(this, pageName);
            }

            super.onResume();
        }
    }
}
