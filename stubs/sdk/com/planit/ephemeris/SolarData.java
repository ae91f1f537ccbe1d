// Stand-in for the closed "planit" ephemeris SDK (com.planit.ephemeris), which no registry serves: the moon
// seen from one place at one instant, as computed by SolarUtils.calculate.
package com.planit.ephemeris;

public class SolarData {
    /**
     * Phase angle (sun - moon - earth) carried round to 0..360 degrees so that waxing and waning differ:
     * 0 full, 90 first quarter, 180 new, 270 last quarter; below 180 the moon is waxing. It is 180 minus
     * the moon's elongation from the sun along the ecliptic.
     */
    public double phase_angle;
    /** Distance earth centre - moon centre, km. */
    public double moon_distance;
    /** Azimuth, degrees from north through east. */
    public double moon_azimuth;
    /** Altitude above the horizon (geocentric, no refraction), degrees. */
    public double moon_elevation;
    /** Tilt of the bright limb against the observer's vertical (position angle of the bright limb minus parallactic angle), degrees. */
    public double moon_rotation;
    /** Apparent angular radius of the disk, degrees. */
    public double moon_disk_radius;
}
