package com.alibaba.ais.vrplayer.interf.event;

import com.alibaba.ais.vrplayer.interf.RootGeometry;

/**
 * A focusable area on the backdrop: four corners in view space, tested against the screen centre
 * each frame by the head tracker.
 */
public interface FocusHandler {
    boolean hasGeometry();

    /** Places the area on the backdrop mesh. */
    void setGeometry(RootGeometry geometry);

    boolean needsMatrixUpdate();

    void updateMatrix(float[] viewMatrix);

    /** The four corners (x, y, z), wound so that the centre is on the negative side of each edge. */
    float[][] getCorners();

    boolean isFocused();

    void setFocused(boolean focused);
}
