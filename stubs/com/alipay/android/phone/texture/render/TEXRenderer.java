package com.alipay.android.phone.texture.render;

import com.alipay.android.phone.texture.TEXInput;
import com.alipay.android.phone.texture.TEXSize;
import com.alipay.android.phone.texture.source.TEXSource;

/**
 * Stand-in for the GL texture pipeline library's renderer: it keeps what it is given; without
 * the GPU library render draws nothing.
 */
public class TEXRenderer {
    private TEXSize size;
    private TEXInput input;
    private TEXSource[] sources;

    public void setSize(TEXSize size) {
        this.size = size;
    }

    public void setInput(TEXInput input) {
        this.input = input;
    }

    public void setSources(TEXSource[] sources) {
        this.sources = sources;
    }

    public void render() {
    }

    public void release() {
        size = null;
        input = null;
        sources = null;
    }
}
