package com.alipay.android.phone.track;

/** Tracking faces in the camera frame: how many, and whether smiles are told. */
public class TrackExtraFace extends TrackExtra {
    public int faceNum = 1;
    public boolean smileDetect;

    public TrackExtraFace() {
        super(EXTRA_FACE);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackExtraFace)) {
            return false;
        }
        TrackExtraFace other = (TrackExtraFace) o;
        return other.faceNum == faceNum && other.smileDetect == smileDetect;
    }

    @Override
    public int hashCode() {
        return faceNum * 2 + (smileDetect ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TrackExtraFace{faceNum=" + faceNum + ", smileDetect=" + smileDetect + "}";
    }
}
