// Stand-in for the closed "planit" ephemeris SDK (com.planit.ephemeris), which no registry serves: the names
// of the moon's phases. New and Full are the names the phase list (SolarUtils.getPhasesForYear) is read with;
// they are the same constants as NEW_MOON and FULL_MOON.
package com.planit.ephemeris;

public enum MoonPhase {
    NEW_MOON,
    WAXING_CRESCENT,
    FIRST_QUARTER,
    WAXING_GIBBOUS,
    FULL_MOON,
    WANING_GIBBOUS,
    LAST_QUARTER,
    WANING_CRESCENT;

    public static final MoonPhase New = NEW_MOON;
    public static final MoonPhase Full = FULL_MOON;

    /** Illuminated percentage below which the moon counts as new (above 100 minus it: full). */
    private static final double NEW_FULL_LIMIT = 2.0;
    /** Half-width of the band around 50 % that counts as a quarter. */
    private static final double QUARTER_BAND = 4.0;

    /**
     * @param percentage illuminated part of the disk, 0..100 (SolarUtils.getMoonPercentage)
     * @param phaseAngle phase angle 0..360 (SolarData.phase_angle): below 180 the moon is waxing
     */
    public static MoonPhase getMoonPhase(double percentage, double phaseAngle) {
        double angle = ((phaseAngle % 360) + 360) % 360;
        boolean waxing = angle < 180;
        if (percentage < NEW_FULL_LIMIT) {
            return NEW_MOON;
        }
        if (percentage > 100 - NEW_FULL_LIMIT) {
            return FULL_MOON;
        }
        if (Math.abs(percentage - 50) <= QUARTER_BAND) {
            return waxing ? FIRST_QUARTER : LAST_QUARTER;
        }
        if (percentage < 50) {
            return waxing ? WAXING_CRESCENT : WANING_CRESCENT;
        }
        return waxing ? WAXING_GIBBOUS : WANING_GIBBOUS;
    }
}
