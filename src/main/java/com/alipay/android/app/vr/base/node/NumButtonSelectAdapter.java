/*
 * Selection adapter for one PayNumButton: when bx fires, it reports the button's digit to the
 * button's NumSelectedListener, and does nothing if no listener is set.
 */
package com.alipay.android.app.vr.base.node;

final class NumButtonSelectAdapter extends PayBaseButton.NodSelectedListener
{
    final PayNumButton button;
    
    NumButtonSelectAdapter(PayNumButton button)
    {
        button.super();
        this.button = button ;
    }
    
    @Override
    public final void bx()
    {
        if (button.selectedListener != null)
            button.selectedListener.onNumSelected(button.digit);
    }
}
