/*
 * Model detector whose two methods always return 21200; detect also marks the content's white
 * model as unloaded.
 */
package com.alipay.edge.contentsecurity;

public class EdgeXnnWhiteModelDetector implements EdgeXnnDetector {
    public EdgeXnnWhiteModelDetector() {
    }

    @Override
    public final int initialize() {
        return 21200;
    }

    @Override
    public final int detect(BaseEdgeContent content) {
        content.markWhiteModelUnloaded();
        return 21200;
    }
}
