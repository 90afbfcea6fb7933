package com.bellaza.inimage.drawable;

/** How a rounded rectangle is drawn: filled or as an outline. */
public enum ShapeType {
    SOLID,
    HOLLOW
}
