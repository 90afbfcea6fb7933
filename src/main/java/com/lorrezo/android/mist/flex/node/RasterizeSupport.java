/*
 * Decides whether a display node may be drawn as rasterized content instead of getting a real
 * view. isBaseSupport holds the checks shared by all node types, and the typed overloads add their
 * own. The DisplayNode overload dispatches on runtime type and accepts only the exact classes it
 * lists.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientNode;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

public class RasterizeSupport {
    public static final boolean sWarmLayout = true;

    public static boolean isSupport(DisplayNode node) {
        if (!isBaseSupport(node)) {
            return false;
        }
        // The cast selects the typed overload, which repeats the base check and adds the
        // text-specific ones.
        if (node instanceof DisplayTextNode) {
            return isSupport((DisplayTextNode) node);
        }
        if (node instanceof DisplayImageNode) {
            return isSupport((DisplayImageNode) node);
        }
        // Exact class comparison, so a subclass of a listed class is rejected unless a branch
        // above handles it.
        if (node.getClass() == DisplayNode.class) {
            return true;
        }
        if (node.getClass() == DisplayContainerNode.class ||
                node.getClass() == DisplayScrollNode.class ||
                node.getClass() == LinearGradientNode.class){
            return true;
        }
        return false;
    }

    public static boolean isSupport(DisplayImageNode node) {
        if (!isBaseSupport(node)) {
            return false;
        }
        // An image node with any background color is never rasterized.
        if (node.backgroundColor != null) {
            return false;
        }
        return true;
    }

    public static boolean isSupport(DisplayTextNode node) {
        if (!isBaseSupport(node)) {
            return false;
        }
        // Null or single-element text arrays pass; text made of more than one piece is rejected.
        if (node.rawText != null && node.rawText.length > 1) {
            return false;
        }
        if (node.rawHtmlText != null && node.rawHtmlText.length > 1) {
            return false;
        }
        return true;
    }

    public static boolean isBaseSupport(DisplayNode node) {
        if (node == null) {
            return false;
        }
        // Turning accessibility on disables rasterization for every node, whatever its own
        // rasterize flag says.
        if (node.getMistContext().isAccessibilityEnable || !node.rasterize) {
            return false;
        }
        if (node.stateInfoList != null) {
            return false;
        }
        if (node.viewClass != null) {
            return false;
        }
        // Nodes with any events, a non-empty id or a non-zero elevation all need a real view, so
        // each of these cases returns false.
        if (!node.eventObjects.isEmpty()) {
            return false;
        }
        if (!TextUtils.isEmpty(node.id)) {
            return false;
        }
        if (node.elevation != 0) {
            return false;
        }
        return true;
    }
}
