/*
 * Builds a VR keypad button for a single digit. The constructor inflates a background view whose
 * text is the digit and a foreground layout chosen per digit. It then installs
 * NumButtonSelectAdapter, so that selection reports the digit to a NumSelectedListener. A small
 * NumButtonFocusNode child receives focus events, forwards each one to the button and records
 * whether the button is pressed. isEnable requires that pressed flag in addition to the base
 * check.
 */
package com.alipay.android.app.vr.base.node;

import android.view.View;
import android.widget.TextView;

import com.alibaba.ais.vrplayer.ui.FocusEvent;
import com.alibaba.ais.vrplayer.ui.geometry.Rectangle;
import com.alipay.android.app.msp.R;
import com.alipay.android.app.vr.base.UIUtils;
import com.alipay.android.app.vr.base.scene.VRBaseScene;

public class PayNumButton extends PayBaseButton
{
    /**
     * The digit is reported on selection and also chooses the foreground layout.
     */
    final int digit;
    NumSelectedListener selectedListener ;
    
    public PayNumButton(VRBaseScene scene, int digit)
    {
        super(scene.getContext(), scene.bG());
        this.digit = digit;
        
        b(1000L);
        
        View bg = scene.j(R.layout.pe);
        ((TextView)bg.findViewById(R.id.mT)).setText(String.valueOf(digit));
        d(bg);
        
        // Digits outside 0–9 fall back to the layout used for 0, while the background text still
        // shows the real value; for example, 12 gets the 0 layout with the text "12".
        int layoutId;
        switch (digit)
        {
        case 0: layoutId = R.layout.pf; break;
        case 1: layoutId = R.layout.pg; break;
        case 2: layoutId = R.layout.ph; break;
        case 3: layoutId = R.layout.pi; break;
        case 4: layoutId = R.layout.pj; break;
        case 5: layoutId = R.layout.pk; break;
        case 6: layoutId = R.layout.pl; break;
        case 7: layoutId = R.layout.pm; break;
        case 8: layoutId = R.layout.pn; break;
        case 9: layoutId = R.layout.po; break;
        default: layoutId = R.layout.pf; break;
        }
        View fg = scene.j(layoutId);
        f(fg);
        a(UIUtils.b(fg));
        
        b(new NumButtonSelectAdapter(this));
        
        // apply focus node
        focusNode = new NumButtonFocusNode(scene, this);
        // focusNode is assigned in the line above, before any isEnable call can read it.
        a(focusNode);
    }
    
    public final void setSelectedListener(NumSelectedListener listener)
    {
        selectedListener = listener;
    }
    
    public interface NumSelectedListener
    {
        public void onNumSelected(int value);
    }
    
    private final NumButtonFocusNode focusNode;
    
    private static final class NumButtonFocusNode extends BaseUINode
    {
        private PayBaseButton button;
        /**
         * The flag is written on the focus-event path and read by isEnable, and volatile makes the
         * latest write visible across threads.
         */
        volatile boolean pressed;
        
        public NumButtonFocusNode(VRBaseScene scene, PayBaseButton button)
        {
            // The focus area is a 25 by 25 rectangle, and each side passes through UIUtils.j.
            super(scene.getContext(), Rectangle.c(UIUtils.j(25.0F), UIUtils.j(25.0F)), scene.bG());
            this.button = button;
        }
        
        /**
         * Every event goes to the button. Actions 1 and 2 set pressed before forwarding, action 3
         * clears it after forwarding, and any other action leaves it as it is. The method always
         * returns false.
         */
        @Override
        protected final boolean b(FocusEvent event)
        {
            switch (event.action)
            {
            case 1:
                this.pressed = true;
                button.b(event);
                break;
                
            case 2:
                this.pressed = true;
                button.b(event);
                break;
                
            case 3:
                button.b(event);
                // pressed is cleared only after forwarding, so any isEnable call made while the
                // button handles action 3 still sees it as true.
                this.pressed = false;
                break;
                
            default:
                button.b(event);
                break;
            }
            
            return false;
        }
    }
    
    /**
     * Returns true only if the base check passes and the focus child has seen action 1 or 2 since
     * the last action 3.
     */
    @Override
    public final boolean isEnable()
    {
        return super.isEnable() && focusNode.pressed;
    }
}
