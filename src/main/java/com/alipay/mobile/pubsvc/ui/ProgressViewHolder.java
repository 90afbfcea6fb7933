package com.alipay.mobile.pubsvc.ui;

import android.view.View;
import android.widget.ProgressBar;

/** A loading progress shown over a page: the view holding it and its bar. */
class ProgressViewHolder {
    View progressView;
    ProgressBar progressBar;
}
