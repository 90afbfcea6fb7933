/*
 * Orders points by descending area, x*y, so a sort puts the largest preview size first; the
 * manager argument is not stored.
 */
package com.alipay.android.phone.falcon.camera;

import android.graphics.Point;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.Comparator;

class PreviewSizeAreaComparator implements Comparator<Point> {
 PreviewSizeAreaComparator(CameraConfigManager manager) {
   if (Boolean.FALSE) {
     ClassVerifier.class.toString();
   }
 }
 
 public int compare(Point s1, Point s2)
 {
   return s2.x * s2.y - s1.x * s1.y;
 }
}
