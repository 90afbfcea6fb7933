package com.alipay.mobile.nebula.newembedview;

import android.view.View;

/** The native views of the newer embedding, by their ids. */
public interface H5NewEmbedViewProvider {

    View getEmbedViewById(String viewId);

    void releaseView();
}
