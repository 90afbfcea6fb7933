/*
 * Load callback for one PayTextNode and the text it asked for. When the bitmap arrives, it goes to
 * node.a only if the static PayTextNode check on node.ug and that text passes.
 */
package com.alipay.android.app.vr.base.node;

import android.graphics.Bitmap;

import com.alipay.android.app.vr.LoadImageCallback;

final class TextImageCallback implements LoadImageCallback
{
    final PayTextNode node ;
    final String text ;
    
    TextImageCallback(PayTextNode node, String text)
    {
        this.node = node ;
        this.text = text ;
    }

    @Override
    public final void b(Bitmap bitmap)
    {
        if (PayTextNode.access$8700(node.ug, text))
        {
            node.a(this.text, bitmap);
        }
    }
}
