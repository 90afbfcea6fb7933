package com.lorrezo.android.component.photo.utils;

/**
 * Converts between decimal degrees and the EXIF form of a GPS coordinate: a reference letter
 * (N/S, E/W) and degrees, minutes and seconds as three rationals ("31/1,13/1,456789/10000").
 */
public final class GPSUtils {
    /** The seconds' denominator: four decimals. */
    private static final int SECONDS_DENOMINATOR = 10000;

    private GPSUtils() {
    }

    public static String latitudeRef(double latitude) {
        return latitude < 0 ? "S" : "N";
    }

    public static String longitudeRef(double longitude) {
        return longitude < 0 ? "W" : "E";
    }

    /** The absolute value of the coordinate as EXIF degrees, minutes and seconds. */
    public static String convert2DMS(double coordinate) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        long seconds = Math.round((value - minutes) * 60 * SECONDS_DENOMINATOR);
        return degrees + "/1," + minutes + "/1," + seconds + "/" + SECONDS_DENOMINATOR;
    }

    /** The EXIF degrees, minutes and seconds as decimal degrees, negative for S and W. */
    public static double convert2DD(String dms, String ref) {
        String[] parts = dms.split(",", 3);
        double degrees = rational(parts[0]);
        double minutes = rational(parts[1]);
        double seconds = rational(parts[2]);
        double result = degrees + minutes / 60 + seconds / 3600;
        if ("S".equals(ref) || "W".equals(ref)) {
            result = -result;
        }
        return result;
    }

    private static double rational(String value) {
        String[] pair = value.trim().split("/", 2);
        double numerator = Double.parseDouble(pair[0]);
        return pair.length > 1 ? numerator / Double.parseDouble(pair[1]) : numerator;
    }
}
