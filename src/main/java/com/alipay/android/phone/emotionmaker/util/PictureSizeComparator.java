/*
 * Orders Camera.Size objects by width alone, ascending, and ignores height.
 */
package com.alipay.android.phone.emotionmaker.util;

import java.util.Comparator;

final class PictureSizeComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        android.hardware.Camera.Size lhsSize = (android.hardware.Camera.Size) lhs;
        android.hardware.Camera.Size rhsSize = (android.hardware.Camera.Size) rhs;
        // Example: 1280x720 against 1920x1080 gives -1, and 1280x720 against 1280x960 gives 0.
        return lhsSize.width == rhsSize.width ? 0 : (lhsSize.width > rhsSize.width ? 1 : -1);
    }
}
