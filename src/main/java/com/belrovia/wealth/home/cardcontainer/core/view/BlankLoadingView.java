/*
 * Plain placeholder view that draws nothing but a white background taken from the color resource.
 */
package com.belrovia.wealth.home.cardcontainer.core.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belrovia.wealth.home.cardcontainer.R;

public class BlankLoadingView extends View {
     public BlankLoadingView(Context context) {
         // The one- and two-argument constructors delegate to the three-argument one, so the white
         // background is set whether the view is built in code or inflated from XML.
         this(context, null, 0);
     }

     public BlankLoadingView(Context context, @Nullable AttributeSet attrs) {
          this(context, attrs, 0);
     }
     public BlankLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
          setBackgroundColor(ContextCompat.getColor(context, R.color.white));
     }

}
