package com.ant.phone.airecognize.permission;

/**
 * Permission checks of the AI recognition module: those of its OCR sibling.
 */
public class PermissionHelper extends com.ant.phone.ocr.api.utils.PermissionHelper {
}
