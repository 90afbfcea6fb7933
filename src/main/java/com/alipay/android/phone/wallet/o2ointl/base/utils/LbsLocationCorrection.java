/*
 * Shifts a longitude/latitude pair by an offset that depends on the position, or subtracts that
 * offset instead when asked. The offset is built from polynomial and sine terms around a reference
 * point at longitude 105, latitude 35, and is then scaled to degrees at the input latitude.
 */
package com.alipay.android.phone.wallet.o2ointl.base.utils;

/**
 * 反偏移
 * 
 */
public class LbsLocationCorrection {
	
	/**
	 * Mutable coordinate pair in degrees; the constructor takes longitude first, then latitude.
	 */
	public static class AsLocation {
		
		public double longitude;
		public double latitude;
		
		public AsLocation(double longitude, double latitude) {
			this.longitude = longitude;
			this.latitude = latitude;
		}
		
	}
	
	/**
	 * Returns a new location. With adjust false the offset is added; with adjust true it is
	 * subtracted, since 2*lat - (lat + dLat) equals lat - dLat. For example, lat 30 with dLat
	 * 0.003 gives 30.003 without adjust and 29.997 with it.
	 */
	public static AsLocation adjustLocation(double lng, double lat, boolean adjust) {
        double a = 6378245.0D;
        double ee = 0.00669342162296594323D;
        double y = lat - 35D;
        double x = lng - 105D;
        // x and y are distances from the reference point; dLat and lngTransform each sum a
        // polynomial part and three pairs of sine terms.
        double dLat = -100D + 2D * x + 3D * y + 0.20000000000000001D * y * y + 0.10000000000000001D * x * y + 0.20000000000000001D * Math.sqrt(Math.abs(x));
        dLat += 2.0D * (20D * Math.sin(6D * x * 3.1415926535897931D) + 20D * Math.sin(2D * x * 3.1415926535897931D)) / 3D;
        dLat += 2D * (20D * Math.sin(y * 3.1415926535897931D) + 40D * Math.sin(y / 3D * 3.1415926535897931D)) / 3D;
        dLat += 2D * (160D * Math.sin(y / 12D * 3.1415926535897931D) + 320D * Math.sin(y * 3.1415926535897931D / 30D)) / 3D;
        double lngTransform = 300D + x + 2D * y + 0.10000000000000001D * x * x + 0.10000000000000001D * x * y + 0.10000000000000001D * Math.sqrt(Math.abs(x));
        lngTransform += 2D * (20D * Math.sin(6D * x * 3.1415926535897931D) + 20D * Math.sin(2D * x * 3.1415926535897931D)) / 3D;
        lngTransform += 2D * (20D * Math.sin(x * 3.1415926535897931D) + 40D * Math.sin(x / 3D * 3.1415926535897931D)) / 3D;
        lngTransform += 2D * (150D * Math.sin(x / 12D * 3.1415926535897931D) + 300D * Math.sin((x / 30D) * 3.1415926535897931D)) / 3D;
        double dLng = lngTransform;
        // magic is 1 - ee*sin²(lat). a(1-ee)/magic^1.5 and a/sqrt(magic) serve as the meridian and
        // prime-vertical radii that turn the offsets into degrees; the cos(lat) factor makes the
        // longitude step grow toward the poles.
        double radLat = (lat / 180D) * 3.1415926535897931D;
        double magic = Math.sin(radLat);
        magic = 1.0D - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180D) / ((a * (1.0D - ee)) / (magic * sqrtMagic) * 3.1415926535897931D);
        dLng = (dLng * 180D) / (a / sqrtMagic * Math.cos(radLat) * 3.1415926535897931D);
        double resultLat = lat + dLat;
        double resultLng = lng + dLng;
        if (adjust) {
            resultLat = 2D * lat - resultLat;
            resultLng = 2D * lng - resultLng;
        }
        return new AsLocation(resultLng, resultLat);
    }		
	
}
