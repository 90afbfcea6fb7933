/*
 * Defines position and visual-style constants for an item, setters that take them, and
 * getVisibility so callers can check whether the item is shown.
 */
package com.ali.user.mobile.ui.widget;

public interface AULineGroupItemInterface {

        public static final int NORMAL = 16;
        
        public static final int TOP = 17;
        
        public static final int BOTTOM = 18;
        
        public static final int CENTER = 19;
        
        /**
         * The style values collide in pairs: NORMAL and ROUND_CORNER are both 16, FLAT and
         * LIST_ITEM both 17. They also equal the position constants NORMAL and TOP.
         */
        public static final int VISUAL_STYLE_NORMAL = 16;
        
        public static final int VISUAL_STYLE_ROUND_CORNER = 16;
        
        public static final int VISUAL_STYLE_FLAT = 17;
        
        public static final int VISUAL_STYLE_LIST_ITEM = 17;
        
        public void setVisualStyle(int visualStyle);
        
        public void setItemPositionStyle(int positionStyle);

		public int getVisibility();
}
