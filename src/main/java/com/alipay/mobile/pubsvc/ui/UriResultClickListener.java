/*
 * On click, ends ChatImageViewerActivity with result code -1 (Activity.RESULT_OK) and an intent
 * carrying the captured URI as its data. The calling screen receives that URI in its
 * onActivityResult.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

final class UriResultClickListener
    implements android.view.View.OnClickListener
{

    final ChatImageViewerActivity activity;
    final Uri uri;

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setData(uri);
        activity.setResult(-1, intent);
        activity.finish();
    }

    UriResultClickListener(ChatImageViewerActivity activity, Uri uri)
    {
        this.activity = activity;
        this.uri = uri;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
