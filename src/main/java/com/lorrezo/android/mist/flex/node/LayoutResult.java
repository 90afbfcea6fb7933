/*
 * Holds a node's computed position, size and margin, unpacked from a flat float array.
 */
package com.lorrezo.android.mist.flex.node;

public class LayoutResult {
    public float[] position = new float[]{0f,0f};
    public float[] size = new float[]{0f,0f};
    public float[] margin = new float[]{0f,0f,0f,0f};
    float[] padding = new float[]{0f,0f,0f,0f};

    public LayoutResult(){
    }

    /**
     * Reads position from [0..1], size from [2..3] and margin from [4..7]; a null array leaves all
     * zeros.
     */
    public LayoutResult(float[] cppResult){
        if(cppResult != null){
            System.arraycopy(cppResult, 0, position, 0, 2);
            System.arraycopy(cppResult, 2, size, 0, 2);
            System.arraycopy(cppResult, 4, margin, 0, 4);
        }
    }
}
