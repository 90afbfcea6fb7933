package com.alipay.mobile.beehive.photo.data;

import java.io.Serializable;

/**
 * A watermark to draw on a photo: the mark image (a cloud id), its position (1..9, a 3x3 grid
 * from the top left), transparency, size, padding from the edge and the share of the photo's
 * width it takes, in percent.
 */
public class PhotoMark implements Serializable {
    private final String markId;
    private final int position;
    private final int transparency;
    private final int markWidth;
    private final int markHeight;
    private final int paddingX;
    private final int paddingY;
    private final int percent;

    private PhotoMark(Builder builder) {
        this.markId = builder.markId;
        this.position = builder.position;
        this.transparency = builder.transparency;
        this.markWidth = builder.markWidth;
        this.markHeight = builder.markHeight;
        this.paddingX = builder.paddingX;
        this.paddingY = builder.paddingY;
        this.percent = builder.percent;
    }

    public String getMarkId() {
        return markId;
    }

    public int getPosition() {
        return position;
    }

    public int getTransparency() {
        return transparency;
    }

    public int getMarkWidth() {
        return markWidth;
    }

    public int getMarkHeight() {
        return markHeight;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public int getPaddingY() {
        return paddingY;
    }

    public int getPercent() {
        return percent;
    }

    public static class Builder {
        private final String markId;
        private int position = 9;
        private int transparency = 100;
        private int markWidth;
        private int markHeight;
        private int paddingX;
        private int paddingY;
        private int percent;

        public Builder(String markId) {
            this.markId = markId;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder transparency(int transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder markWidth(int markWidth) {
            this.markWidth = markWidth;
            return this;
        }

        public Builder markHeight(int markHeight) {
            this.markHeight = markHeight;
            return this;
        }

        public Builder paddingX(int paddingX) {
            this.paddingX = paddingX;
            return this;
        }

        public Builder paddingY(int paddingY) {
            this.paddingY = paddingY;
            return this;
        }

        public Builder percent(int percent) {
            this.percent = percent;
            return this;
        }

        public PhotoMark build() {
            return new PhotoMark(this);
        }
    }
}
