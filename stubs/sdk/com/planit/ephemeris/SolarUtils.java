// Stand-in for the closed "planit" ephemeris SDK (com.planit.ephemeris), which no registry serves. Computes
// the moon from the date and place with the published algorithms of J. Meeus, "Astronomical Algorithms"
// (2nd ed.): the moon's position from the main periodic terms of chapter 47, the sun from chapter 25,
// nutation and obliquity (chapter 22, short form), sidereal time (chapter 12), rising and setting with the
// standard altitude of chapter 15, the bright limb of chapter 48; phase instants are found by solving
// elongation = 0/90/180/270 degrees from the mean phases of chapter 49.
package com.planit.ephemeris;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class SolarUtils {

    /** One principal phase (new, first quarter, full, last quarter) and its instant. */
    public static class PhaseCalendar {
        public final MoonPhase phase;
        public final Calendar calendar;

        public PhaseCalendar(MoonPhase phase, Calendar calendar) {
            this.phase = phase;
            this.calendar = calendar;
        }

        @Override
        public String toString() {
            return phase + "@" + calendar.getTime();
        }
    }

    private static final double DEG = Math.PI / 180.0;
    private static final double MOON_RADIUS_KM = 1737.4;
    private static final double EARTH_RADIUS_KM = 6378.14;
    private static final double MEAN_DISTANCE_KM = 385000.56;
    private static final double AU_KM = 149597870.7;
    private static final double MEAN_DISK_RADIUS = Math.toDegrees(Math.asin(MOON_RADIUS_KM / MEAN_DISTANCE_KM));
    private static final long HOUR = 3600000L;
    private static final double SYNODIC_MONTH = 29.530588861;

    // Meeus table 47.A: D, M, M', F, sum l (1e-6 degrees, sine), sum r (1e-3 km, cosine)
    private static final int[][] LR = {
            {0, 0, 1, 0, 6288774, -20905355}, {2, 0, -1, 0, 1274027, -3699111}, {2, 0, 0, 0, 658314, -2955968},
            {0, 0, 2, 0, 213618, -569925}, {0, 1, 0, 0, -185116, 48888}, {0, 0, 0, 2, -114332, -3149},
            {2, 0, -2, 0, 58793, 246158}, {2, -1, -1, 0, 57066, -152138}, {2, 0, 1, 0, 53322, -170733},
            {2, -1, 0, 0, 45758, -204586}, {0, 1, -1, 0, -40923, -129620}, {1, 0, 0, 0, -34720, 108743},
            {0, 1, 1, 0, -30383, 104755}, {2, 0, 0, -2, 15327, 10321}, {0, 0, 1, 2, -12528, 0},
            {0, 0, 1, -2, 10980, 79661}, {4, 0, -1, 0, 10675, -34782}, {0, 0, 3, 0, 10034, -23210},
            {4, 0, -2, 0, 8548, -21636}, {2, 1, -1, 0, -7888, 24208}, {2, 1, 0, 0, -6766, 30824},
            {1, 0, -1, 0, -5163, -8379}, {1, 1, 0, 0, 4987, -16675}, {2, -1, 1, 0, 4036, -12831},
            {2, 0, 2, 0, 3994, -10445}, {4, 0, 0, 0, 3861, -11650}, {2, 0, -3, 0, 3665, 14403},
            {0, 1, -2, 0, -2689, -7003}, {2, 0, -1, 2, -2602, 0}, {2, -1, -2, 0, 2390, 10056},
            {1, 0, 1, 0, -2348, 6322}, {2, -2, 0, 0, 2236, -9884}, {0, 1, 2, 0, -2120, 5751},
            {0, 2, 0, 0, -2069, 0}, {2, -2, -1, 0, 2048, -4950}, {2, 0, 1, -2, -1773, 4130},
            {2, 0, 0, 2, -1595, 0}, {4, -1, -1, 0, 1215, -3958}, {0, 0, 2, 2, -1110, 0},
            {3, 0, -1, 0, -892, 3258}, {2, 1, 1, 0, -810, 2616}, {4, -1, -2, 0, 759, -1897},
            {0, 2, -1, 0, -713, -2117}, {2, 2, -1, 0, -700, 2354}, {2, 1, -2, 0, 691, 0},
            {2, -1, 0, -2, 596, 0}, {4, 0, 1, 0, 549, -1423}, {0, 0, 4, 0, 537, -1117},
            {4, -1, 0, 0, 520, -1571}, {1, 0, -2, 0, -487, -1739}, {2, 1, 0, -2, -399, 0},
            {0, 0, 2, -2, -381, -4421}, {1, 1, 1, 0, 351, 0}, {3, 0, -2, 0, -340, 0},
            {4, 0, -3, 0, 330, 0}, {2, -1, 2, 0, 327, 0}, {0, 2, 1, 0, -323, 1165},
            {1, 1, -1, 0, 299, 0}, {2, 0, 3, 0, 294, 0}, {2, 0, -1, -2, 0, 8752},
    };

    // Meeus table 47.B: D, M, M', F, sum b (1e-6 degrees, sine)
    private static final int[][] B = {
            {0, 0, 0, 1, 5128122}, {0, 0, 1, 1, 280602}, {0, 0, 1, -1, 277693}, {2, 0, 0, -1, 173237},
            {2, 0, -1, 1, 55413}, {2, 0, -1, -1, 46271}, {2, 0, 0, 1, 32573}, {0, 0, 2, 1, 17198},
            {2, 0, 1, -1, 9266}, {0, 0, 2, -1, 8822}, {2, -1, 0, -1, 8216}, {2, 0, -2, -1, 4324},
            {2, 0, 1, 1, 4200}, {2, 1, 0, -1, -3359}, {2, -1, -1, 1, 2463}, {2, -1, 0, 1, 2211},
            {2, -1, -1, -1, 2065}, {0, 1, -1, -1, -1870}, {4, 0, -1, -1, 1828}, {0, 1, 0, 1, -1794},
            {0, 0, 0, 3, -1749}, {0, 1, -1, 1, -1565}, {1, 0, 0, 1, -1491}, {0, 1, 1, 1, -1475},
            {0, 1, 1, -1, -1410}, {0, 1, 0, -1, -1344}, {1, 0, 0, -1, -1335}, {0, 0, 3, 1, 1107},
            {4, 0, 0, -1, 1021}, {4, 0, -1, 1, 833}, {0, 0, 1, -3, 777}, {4, 0, -2, 1, 671},
            {2, 0, 0, -3, 607}, {2, 0, 2, -1, 596}, {2, -1, 1, -1, 491}, {2, 0, -2, 1, -451},
            {0, 0, 3, -1, 439}, {2, 0, 2, 1, 422}, {2, 0, -3, -1, 421}, {2, 1, -1, 1, -366},
            {2, 1, 0, 1, -351}, {4, 0, 0, 1, 331}, {2, -1, 1, 1, 315}, {2, -2, 0, -1, 302},
            {0, 0, 1, 3, -283}, {2, 1, 1, -1, -229}, {1, 1, 0, -1, 223}, {1, 1, 0, 1, 223},
            {0, 1, -2, -1, -220}, {2, 1, -1, -1, -220}, {1, 0, 1, 1, -185}, {2, -1, -2, -1, 181},
            {0, 1, 2, 1, -177}, {4, 0, -2, -1, 176}, {4, -1, -1, -1, 166}, {1, 0, 1, -1, -164},
            {4, 0, 1, -1, 132}, {1, 0, -1, -1, -119}, {4, -1, 0, -1, 115}, {2, -2, 0, 1, 107},
    };

    /** Positions of sun and moon at one instant (apparent, geocentric, equinox of date). */
    private static final class Ephemeris {
        double jd;            // Julian day (UT)
        double moonLon;       // apparent ecliptic longitude, degrees
        double moonLat;       // ecliptic latitude, degrees
        double moonDist;      // km
        double sunLon;        // apparent ecliptic longitude, degrees
        double sunDist;       // km
        double obliquity;     // true obliquity, degrees
        double nutationLon;   // degrees
        double moonRa;        // degrees
        double moonDec;       // degrees
        double sunRa;         // degrees
        double sunDec;        // degrees
    }

    public SolarUtils() {
    }

    // ---------------------------------------------------------------- public API

    /** The moon at the instant of calendar, seen from latLng. */
    public SolarData calculate(LatLng latLng, Calendar calendar) {
        Ephemeris e = ephemeris(calendar.getTimeInMillis());
        SolarData data = new SolarData();
        data.phase_angle = norm360(180 - (e.moonLon - e.sunLon));
        data.moon_distance = e.moonDist;
        data.moon_disk_radius = Math.toDegrees(Math.asin(MOON_RADIUS_KM / e.moonDist));

        double hourAngle = localSiderealTime(e, latLng.longitude) - e.moonRa;
        double[] altAz = altAz(hourAngle, e.moonDec, latLng.latitude);
        data.moon_elevation = altAz[0];
        data.moon_azimuth = altAz[1];

        // position angle of the bright limb (Meeus 48.5) and parallactic angle (Meeus 14.1)
        double a0 = e.sunRa * DEG, d0 = e.sunDec * DEG, a = e.moonRa * DEG, d = e.moonDec * DEG;
        double chi = Math.atan2(Math.cos(d0) * Math.sin(a0 - a),
                Math.sin(d0) * Math.cos(d) - Math.cos(d0) * Math.sin(d) * Math.cos(a0 - a));
        double h = hourAngle * DEG, phi = latLng.latitude * DEG;
        double q = Math.atan2(Math.sin(h), Math.tan(phi) * Math.cos(d) - Math.sin(d) * Math.cos(h));
        data.moon_rotation = norm360(Math.toDegrees(chi - q));
        return data;
    }

    /** First moonrise on the day of calendar (in its time zone), or null if the moon does not rise that day. */
    public Calendar moonrise(LatLng latLng, Calendar calendar) {
        return riseOrSet(latLng, calendar, true);
    }

    /** First moonset on the day of calendar (in its time zone), or null if the moon does not set that day. */
    public Calendar moonset(LatLng latLng, Calendar calendar) {
        return riseOrSet(latLng, calendar, false);
    }

    /** Illuminated part of the disk in percent, from the phase angle (SolarData.phase_angle; Meeus 48.1). */
    public static double getMoonPercentage(double phaseAngle) {
        return (1 + Math.cos(phaseAngle * DEG)) / 2 * 100;
    }

    /** Size of the disk against its mean size, as an offset: 0.05 is 5 % larger than the mean. */
    public static double getMoonSizePercentage(double diskRadius) {
        return diskRadius / MEAN_DISK_RADIUS - 1;
    }

    /** New moons, quarters and full moons whose instants fall in the given year (default time zone), in time order. */
    public static List<PhaseCalendar> getPhasesForYear(int year) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        long startMillis = start.getTimeInMillis();
        start.add(Calendar.YEAR, 1);
        long endMillis = start.getTimeInMillis();

        List<PhaseCalendar> list = new ArrayList<>();
        // k = 0 is the new moon of 2000-01-06 (Meeus 49.2); begin a little before the year
        double k = Math.floor((year - 2000) * 12.3685) - 1;
        MoonPhase[] phases = {MoonPhase.NEW_MOON, MoonPhase.FIRST_QUARTER, MoonPhase.FULL_MOON, MoonPhase.LAST_QUARTER};
        while (true) {
            boolean past = false;
            for (int quarter = 0; quarter < 4; quarter++) {
                double kq = k + quarter * 0.25;
                double jde = 2451550.09766 + SYNODIC_MONTH * kq;
                long millis = solvePhase(jde, quarter * 90.0);
                if (millis >= endMillis) {
                    past = true;
                    break;
                }
                if (millis >= startMillis) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(millis);
                    list.add(new PhaseCalendar(phases[quarter], c));
                }
            }
            if (past) {
                break;
            }
            k += 1;
        }
        return list;
    }

    // ---------------------------------------------------------------- phases

    /** Instant (ms) near the estimate jde at which the elongation equals target. */
    private static long solvePhase(double jdeEstimate, double target) {
        double jd = jdeEstimate;
        for (int i = 0; i < 8; i++) {
            long ms = jdToMillis(jd);
            Ephemeris e = ephemeris(ms);
            double diff = norm180(e.moonLon - e.sunLon - target);
            // the elongation grows about 12.19 degrees a day
            double step = -diff / 12.1907;
            jd += step;
            if (Math.abs(step) < 1e-6) {
                break;
            }
        }
        return jdToMillis(jd);
    }

    // ---------------------------------------------------------------- rising and setting

    private Calendar riseOrSet(LatLng latLng, Calendar calendar, boolean rise) {
        TimeZone zone = calendar.getTimeZone();
        Calendar day = Calendar.getInstance(zone);
        day.setTimeInMillis(calendar.getTimeInMillis());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, 1);
        long end = day.getTimeInMillis();

        long t0 = start;
        double f0 = altitudeAboveHorizon(latLng, t0);
        while (t0 < end) {
            long t1 = Math.min(t0 + HOUR, end);
            double f1 = altitudeAboveHorizon(latLng, t1);
            boolean crossing = rise ? (f0 < 0 && f1 >= 0) : (f0 >= 0 && f1 < 0);
            if (crossing) {
                long lo = t0, hi = t1;
                double flo = f0;
                while (hi - lo > 1000) {
                    long mid = (lo + hi) / 2;
                    double fm = altitudeAboveHorizon(latLng, mid);
                    if ((fm < 0) == (flo < 0)) {
                        lo = mid;
                        flo = fm;
                    } else {
                        hi = mid;
                    }
                }
                if (hi >= end) {
                    // the crossing belongs to the next day
                    return null;
                }
                Calendar result = Calendar.getInstance(zone);
                result.setTimeInMillis(hi);
                return result;
            }
            t0 = t1;
            f0 = f1;
        }
        return null;
    }

    /** Geocentric altitude of the moon minus the standard altitude h0 = 0.7275 * parallax - 34' (Meeus 15). */
    private static double altitudeAboveHorizon(LatLng latLng, long millis) {
        Ephemeris e = ephemeris(millis);
        double hourAngle = localSiderealTime(e, latLng.longitude) - e.moonRa;
        double alt = altAz(hourAngle, e.moonDec, latLng.latitude)[0];
        double parallax = Math.toDegrees(Math.asin(EARTH_RADIUS_KM / e.moonDist));
        double h0 = 0.7275 * parallax - 34.0 / 60.0;
        return alt - h0;
    }

    // ---------------------------------------------------------------- positions

    private static Ephemeris ephemeris(long millis) {
        Ephemeris e = new Ephemeris();
        e.jd = millis / 86400000.0 + 2440587.5;
        double jde = e.jd + deltaT(e.jd) / 86400.0;
        double t = (jde - 2451545.0) / 36525.0;
        double t2 = t * t, t3 = t2 * t, t4 = t3 * t;

        // moon, Meeus 47
        double lp = 218.3164477 + 481267.88123421 * t - 0.0015786 * t2 + t3 / 538841 - t4 / 65194000;
        double d = 297.8501921 + 445267.1114034 * t - 0.0018819 * t2 + t3 / 545868 - t4 / 113065000;
        double m = 357.5291092 + 35999.0502909 * t - 0.0001536 * t2 + t3 / 24490000;
        double mp = 134.9633964 + 477198.8675055 * t + 0.0087414 * t2 + t3 / 69699 - t4 / 14712000;
        double f = 93.2720950 + 483202.0175233 * t - 0.0036539 * t2 - t3 / 3526000 + t4 / 863310000;
        double a1 = 119.75 + 131.849 * t;
        double a2 = 53.09 + 479264.290 * t;
        double a3 = 313.45 + 481266.484 * t;
        double ecc = 1 - 0.002516 * t - 0.0000074 * t2;

        double sl = 0, sr = 0, sb = 0;
        for (int[] row : LR) {
            double arg = (row[0] * d + row[1] * m + row[2] * mp + row[3] * f) * DEG;
            double factor = eccentricityFactor(row[1], ecc);
            sl += row[4] * factor * Math.sin(arg);
            sr += row[5] * factor * Math.cos(arg);
        }
        for (int[] row : B) {
            double arg = (row[0] * d + row[1] * m + row[2] * mp + row[3] * f) * DEG;
            sb += row[4] * eccentricityFactor(row[1], ecc) * Math.sin(arg);
        }
        sl += 3958 * sin(a1) + 1962 * sin(lp - f) + 318 * sin(a2);
        sb += -2235 * sin(lp) + 382 * sin(a3) + 175 * sin(a1 - f) + 175 * sin(a1 + f)
                + 127 * sin(lp - mp) - 115 * sin(lp + mp);

        // nutation and obliquity, Meeus 22 (short form)
        double omega = 125.04452 - 1934.136261 * t;
        double ls = 280.4665 + 36000.7698 * t;
        double lm = 218.3165 + 481267.8813 * t;
        double dpsi = (-17.20 * sin(omega) - 1.32 * sin(2 * ls) - 0.23 * sin(2 * lm) + 0.21 * sin(2 * omega)) / 3600;
        double deps = (9.20 * cos(omega) + 0.57 * cos(2 * ls) + 0.10 * cos(2 * lm) - 0.09 * cos(2 * omega)) / 3600;
        double eps0 = 23 + 26.0 / 60 + 21.448 / 3600 - (46.8150 * t + 0.00059 * t2 - 0.001813 * t3) / 3600;
        e.obliquity = eps0 + deps;
        e.nutationLon = dpsi;

        e.moonLon = norm360(lp + sl / 1e6 + dpsi);
        e.moonLat = sb / 1e6;
        e.moonDist = 385000.56 + sr / 1000;

        // sun, Meeus 25 (low accuracy)
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t2;
        double ms = 357.52911 + 35999.05029 * t - 0.0001537 * t2;
        double es = 0.016708634 - 0.000042037 * t - 0.0000001267 * t2;
        double c = (1.914602 - 0.004817 * t - 0.000014 * t2) * sin(ms)
                + (0.019993 - 0.000101 * t) * sin(2 * ms) + 0.000289 * sin(3 * ms);
        double trueLon = l0 + c;
        double nu = ms + c;
        double r = 1.000001018 * (1 - es * es) / (1 + es * cos(nu));
        e.sunLon = norm360(trueLon - 0.00569 - 0.00478 * sin(omega) + dpsi);
        e.sunDist = r * AU_KM;

        double[] moonEq = eclipticToEquatorial(e.moonLon, e.moonLat, e.obliquity);
        e.moonRa = moonEq[0];
        e.moonDec = moonEq[1];
        double[] sunEq = eclipticToEquatorial(e.sunLon, 0, e.obliquity);
        e.sunRa = sunEq[0];
        e.sunDec = sunEq[1];
        return e;
    }

    private static double eccentricityFactor(int mMultiple, double ecc) {
        int abs = Math.abs(mMultiple);
        return abs == 1 ? ecc : abs == 2 ? ecc * ecc : 1;
    }

    private static double[] eclipticToEquatorial(double lon, double lat, double obliquity) {
        double l = lon * DEG, b = lat * DEG, eps = obliquity * DEG;
        double ra = Math.atan2(Math.sin(l) * Math.cos(eps) - Math.tan(b) * Math.sin(eps), Math.cos(l));
        double dec = Math.asin(Math.sin(b) * Math.cos(eps) + Math.cos(b) * Math.sin(eps) * Math.sin(l));
        return new double[]{norm360(Math.toDegrees(ra)), Math.toDegrees(dec)};
    }

    /** Apparent local sidereal time, degrees (Meeus 12.4 plus the equation of the equinoxes). */
    private static double localSiderealTime(Ephemeris e, double longitude) {
        double t = (e.jd - 2451545.0) / 36525.0;
        double theta = 280.46061837 + 360.98564736629 * (e.jd - 2451545.0) + 0.000387933 * t * t - t * t * t / 38710000;
        return norm360(theta + e.nutationLon * cos(e.obliquity) + longitude);
    }

    /** {altitude, azimuth from north through east}, degrees. */
    private static double[] altAz(double hourAngle, double dec, double latitude) {
        double h = hourAngle * DEG, d = dec * DEG, phi = latitude * DEG;
        double alt = Math.asin(Math.sin(phi) * Math.sin(d) + Math.cos(phi) * Math.cos(d) * Math.cos(h));
        // Meeus 13.5 measures from the south; adding 180 degrees turns it to the north
        double az = Math.atan2(Math.sin(h), Math.cos(h) * Math.sin(phi) - Math.tan(d) * Math.cos(phi));
        return new double[]{Math.toDegrees(alt), norm360(Math.toDegrees(az) + 180)};
    }

    /** TT - UT in seconds (polynomials of Espenak and Meeus, NASA 2006, for 1986-2150). */
    private static double deltaT(double jd) {
        double y = 2000 + (jd - 2451545.0) / 365.25;
        if (y < 1986) {
            y = 1986;
        }
        if (y < 2005) {
            double u = y - 2000;
            return 63.86 + 0.3345 * u - 0.060374 * u * u + 0.0017275 * u * u * u
                    + 0.000651814 * u * u * u * u + 0.00002373599 * u * u * u * u * u;
        }
        if (y < 2050) {
            double u = y - 2000;
            return 62.92 + 0.32217 * u + 0.005589 * u * u;
        }
        if (y < 2150) {
            double u = (y - 1820) / 100;
            return -20 + 32 * u * u - 0.5628 * (2150 - y);
        }
        double u = (y - 1820) / 100;
        return -20 + 32 * u * u;
    }

    private static long jdToMillis(double jd) {
        return Math.round((jd - 2440587.5) * 86400000.0);
    }

    private static double sin(double degrees) {
        return Math.sin(degrees * DEG);
    }

    private static double cos(double degrees) {
        return Math.cos(degrees * DEG);
    }

    private static double norm360(double degrees) {
        double r = degrees % 360;
        return r < 0 ? r + 360 : r;
    }

    private static double norm180(double degrees) {
        double r = norm360(degrees);
        return r > 180 ? r - 360 : r;
    }
}
