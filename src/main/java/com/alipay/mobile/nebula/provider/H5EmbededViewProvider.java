package com.alipay.mobile.nebula.provider;

import android.view.View;

/** The native views that a page embeds in its content, by their ids. */
public interface H5EmbededViewProvider {

    View getEmbedViewById(String viewId);

    void releaseView();
}
