/*
 * Copies a DisplayFlexNode's layout properties into flat int and float arrays and hands them to
 * its native flex node in one call. A single lazily created instance, guarded by double-checked
 * locking on a volatile field, owns a pool of reusable array pairs. post borrows a pair or makes a
 * new one, fills 27 ints and 19 floats, calls nativeSetupFlexNodeOpt, then puts the pair back. The
 * pool only grows when several posts run at the same time.
 */
package com.lorrezo.android.mist.flex.node;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FlexNodeOperator {
    private static volatile FlexNodeOperator instance;
    private static final Object lock = new Object();
    /**
     * The list is synchronized, and removal also happens under lock, so the size check and the
     * remove act as one step.
     */
    private List<FlexNodeProps> propsPool = Collections.synchronizedList(new LinkedList<FlexNodeProps>());

    static FlexNodeOperator getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new FlexNodeOperator();
                }
            }
        }

        return instance;
    }

    /**
     * The node's flexBasis, spacing and lineSpacing must be non-null. size, minSize and maxSize
     * must each hold at least 2 entries, and margin and padding at least 4.
     */
    public void post(DisplayFlexNode node) {
        FlexNodeProps props = null;
        synchronized (lock) {
            if(propsPool.size() > 0) {
                props = propsPool.remove(0);
            }
        }

        if(props == null) {
            props = new FlexNodeProps();
        }

        // Int slots in order: 0 flexBasis type, 1-2 size, 3-4 minSize, 5-6 maxSize, 7-10 margin,
        // 11-14 padding, 15 spacing, 16 lineSpacing, 17 fixed as 1 or 0, 18-25 wrap through
        // itemsPerLine, 26 child count. Each index finds its array entry by subtraction, so i = 9
        // reads margin[2].
        for(int i = 0; i < 27; ++i) {
            int value;
            switch (i) {
                case 0:
                    value = node.flexBasis.type;
                    break;
                case 1:
                case 2:
                    value = node.size[i - 1].type;
                    break;
                case 3:
                case 4:
                    value = node.minSize[i - 3].type;
                    break;
                case 5:
                case 6:
                    value = node.maxSize[i - 5].type;
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    value = node.margin[i - 7].type;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    value = node.padding[i - 11].type;
                    break;
                case 15:
                    value = node.spacing.type;
                    break;
                case 16:
                    value = node.lineSpacing.type;
                    break;
                case 17:
                    value = node.fixed ? 1 : 0;
                    break;
                case 18:
                    value = node.wrap;
                    break;
                case 19:
                    value = node.direction;
                    break;
                case 20:
                    value = node.alignItems;
                    break;
                case 21:
                    value = node.alignSelf;
                    break;
                case 22:
                    value = node.alignContent;
                    break;
                case 23:
                    value = node.justifyContent;
                    break;
                case 24:
                    value = node.lines;
                    break;
                case 25:
                    value = node.itemsPerLine;
                    break;
                case 26:
                    value = node.getChildCount();
                    break;
                default:
                    value = 0;
                    break;
            }

            props.int_arr[i] = value;
        }

        // Float slots 0-16 hold the values of the same lengths whose types fill int slots 0-16,
        // followed by 17 flexGrow and 18 flexShrink. These positions are what
        // nativeSetupFlexNodeOpt receives, so both loops and the FlexNodeProps array sizes must
        // change together.
        for(int i = 0; i < 19; ++i) {
            float value;
            switch (i) {
                case 0:
                    value = node.flexBasis.value;
                    break;
                case 1:
                case 2:
                    value = node.size[i - 1].value;
                    break;
                case 3:
                case 4:
                    value = node.minSize[i - 3].value;
                    break;
                case 5:
                case 6:
                    value = node.maxSize[i - 5].value;
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    value = node.margin[i - 7].value;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    value = node.padding[i - 11].value;
                    break;
                case 15:
                    value = node.spacing.value;
                    break;
                case 16:
                    value = node.lineSpacing.value;
                    break;
                case 17:
                    value = node.flexGrow;
                    break;
                case 18:
                    value = node.flexShrink;
                    break;
                default:
                    value = 0;
                    break;
            }

            props.float_arr[i] = value;
        }

        DisplayFlexNode.nativeSetupFlexNodeOpt(node.nativeFlexNode, props.int_arr, props.float_arr);
        // The pair returns to the pool only after the native call has finished, so no other post
        // can overwrite the arrays while they are in use.
        propsPool.add(props);
    }

    private static class FlexNodeProps {
       final int[] int_arr;
       final float[] float_arr;

       public FlexNodeProps() {
           int_arr = new int[27];
           float_arr = new float[19];
       }
    }
}
