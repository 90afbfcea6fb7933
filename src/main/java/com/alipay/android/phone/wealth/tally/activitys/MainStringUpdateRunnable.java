/*
 * Runnable that hands a URL string to the main screen's superclass research-URL update, and does
 * nothing if the activity is finishing.
 */
package com.alipay.android.phone.wealth.tally.activitys;

final class MainStringUpdateRunnable
    implements Runnable
{

    final TallyMainActivity_ activity;
    final String url;

    MainStringUpdateRunnable(TallyMainActivity_ activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            TallyMainActivity_.callSuperUpdateResearchUrl(activity, url);
        }
    }
}
