/*
 * Converts latitude/longitude pairs among the WGS-84, GCJ-02 and BD-09 systems tagged in
 * CoordSystem. Every method takes (lat, lng) and returns a new two-element array in that order.
 * WGS-84 and GCJ-02 differ by one offset from transformLat and transformLng, scaled to degrees and
 * then added or subtracted. BD-09 is a polar rotation and stretch of GCJ-02 plus fixed shifts, and
 * the WGS-84/BD-09 pair chains through GCJ-02.
 */
package com.fenreza.data;

public final class CoordConverter {
    private static final double A = 6378245.0d;
    private static final double EE = 0.006693421622965943d;
    private static final double PI = 3.141592653589793d;
    private static final double X_PI = 52.35987755982988d;
    public static final CoordConverter INSTANCE = new CoordConverter();

    private CoordConverter() {
    }

    /**
     * True outside the box of longitude 72.004..137.8347 and latitude 0.8293..55.8271. The
     * WGS-84/GCJ-02 methods return such points unchanged.
     */
    private final boolean isOutOfChina(double lat, double lng) {
        return lng < 72.004d || lng > 137.8347d || lat < 0.8293d || lat > 55.8271d;
    }

    /**
     * Both transforms get x = lng - 105 and y = lat - 35 from their callers. They return a raw
     * offset that the callers turn into degrees.
     */
    private final double transformLat(double x, double y) {
        double ret = (x * 2.0d) + (-100.0d) + (y * 3.0d) + (0.2d * y * y) + (0.1d * x * y) + (0.2d * Math.sqrt(Math.abs(x)));
        double ret2 = ret + (((20.0d * Math.sin((6.0d * x) * PI)) + (20.0d * Math.sin((x * 2.0d) * PI))) * 2.0d / 3.0d) + (((20.0d * Math.sin(PI * y)) + (40.0d * Math.sin((y / 3.0d) * PI))) * 2.0d / 3.0d);
        return ret2 + (((160.0d * Math.sin((y / 12.0d) * PI)) + (320.0d * Math.sin((y * PI) / 30.0d))) * 2.0d / 3.0d);
    }

    private final double transformLng(double x, double y) {
        double ret = 300.0d + x + (2.0d * y) + (0.1d * x * x) + (0.1d * x * y) + (0.1d * Math.sqrt(Math.abs(x)));
        double ret2 = ret + (((20.0d * Math.sin((6.0d * x) * PI)) + (20.0d * Math.sin((2.0d * x) * PI))) * 2.0d / 3.0d) + (((20.0d * Math.sin(PI * x)) + (40.0d * Math.sin((x / 3.0d) * PI))) * 2.0d / 3.0d);
        return ret2 + (((150.0d * Math.sin((x / 12.0d) * PI)) + (300.0d * Math.sin((x / 30.0d) * PI))) * 2.0d / 3.0d);
    }

    public final double[] gcj02ToBd09(double lat, double lng) {
        // Takes the point as (x=lng, y=lat) in polar form and nudges its radius z and angle theta
        // by small sine/cosine terms. It then shifts the result by 0.006 in latitude and 0.0065 in
        // longitude.
        double z = Math.sqrt((lng * lng) + (lat * lat)) + (2.0E-5d * Math.sin(lat * X_PI));
        double theta = Math.atan2(lat, lng) + (3.0E-6d * Math.cos(lng * X_PI));
        return new double[]{(Math.sin(theta) * z) + 0.006d, (Math.cos(theta) * z) + 0.0065d};
    }

    public final double[] bd09ToGcj02(double lat, double lng) {
        // Removes the fixed shifts first, then takes back the nudges. The nudges here use the
        // shifted values, so this inverts gcj02ToBd09 only approximately.
        double x = lng - 0.0065d;
        double y = lat - 0.006d;
        double z = Math.sqrt((x * x) + (y * y)) - (2.0E-5d * Math.sin(y * X_PI));
        double theta = Math.atan2(y, x) - (3.0E-6d * Math.cos(x * X_PI));
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public final double[] gcj02ToWgs84(double lat, double lng) {
        // Example: (0, 0) has lng below 72.004, so it comes back as {0, 0} with no offset.
        if (isOutOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0d, lat - 35.0d);
        double dLng = transformLng(lng - 105.0d, lat - 35.0d);
        // magic2 = 1 - EE·sin²(lat) turns the offsets into degrees. The latitude divisor is
        // A(1-EE)/magic2^1.5·π/180, and the longitude divisor is A/sqrt(magic2)·cos(lat)·π/180.
        double radLat = (lat / 180.0d) * PI;
        double magic = Math.sin(radLat);
        double magic2 = 1 - ((EE * magic) * magic);
        double sqrtMagic = Math.sqrt(magic2);
        double dLatAdj = (dLat * 180.0d) / ((A * (1 - EE)) / (magic2 * sqrtMagic) * PI);
        double dLngAdj = (dLng * 180.0d) / (Math.cos(radLat) * (A / sqrtMagic) * PI);
        // The offset is computed at the input point, not at the unknown WGS-84 point, so
        // subtracting it only approximately takes back wgs84ToGcj02.
        return new double[]{lat - dLatAdj, lng - dLngAdj};
    }

    public final double[] wgs84ToGcj02(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0d, lat - 35.0d);
        double dLng = transformLng(lng - 105.0d, lat - 35.0d);
        double radLat = (lat / 180.0d) * PI;
        double magic = Math.sin(radLat);
        double magic2 = 1 - ((EE * magic) * magic);
        double sqrtMagic = Math.sqrt(magic2);
        double dLatAdj = (dLat * 180.0d) / ((A * (1 - EE)) / (magic2 * sqrtMagic) * PI);
        double dLngAdj = (dLng * 180.0d) / (Math.cos(radLat) * (A / sqrtMagic) * PI);
        return new double[]{lat + dLatAdj, lng + dLngAdj};
    }

    /**
     * Goes through GCJ-02, so the box check applies to the GCJ-02 point rather than the input.
     */
    public final double[] bd09ToWgs84(double lat, double lng) {
        double[] gcj = bd09ToGcj02(lat, lng);
        return gcj02ToWgs84(gcj[0], gcj[1]);
    }

    public final double[] wgs84ToBd09(double lat, double lng) {
        double[] gcj = wgs84ToGcj02(lat, lng);
        return gcj02ToBd09(gcj[0], gcj[1]);
    }
}
