package unnamed;

public final class SunCalculator {

  // milliseconds of the reference epoch
  private static final long EPOCH_TIME_OFFSET = 946728000000L;

  private static final float MILLIS_PER_DAY = 8.64e7f;

  public static SunCalculator instance;

  public long sunsetTime;

  public long sunriseTime;

  public int state;

  public void calculate(final long utcTime, final double lat, final double lng) {
    // days since the reference epoch
    final float days = (utcTime - EPOCH_TIME_OFFSET) / MILLIS_PER_DAY;

    // mean anomaly of the sun
    final float meanAnomaly = 6.24006f + 0.01720197f * days;

    // ecliptic longitude: true anomaly plus perihelion and PI
    final double solarLng = meanAnomaly + 0.03341960161924362 * Math.sin(meanAnomaly)
        + 0.00034906598739326 * Math.sin(2.0f * meanAnomaly)
        + 5.236000106378924e-06 * Math.sin(3.0f * meanAnomaly) + 1.796593063 + Math.PI;

    // solar transit in days
    final double lngDays = -lng / 360.0;
    // Rounds to the whole day nearest the given time, so transit is the solar noon of that day.
    final double noon = lngDays + (Math.round(days - 0.0009f - lngDays) + 0.0009f);
    final double transit = Math.sin(meanAnomaly) * 0.0053 + noon + -0.0069 * Math.sin(2.0 * solarLng);

    // declination of the sun
    final double declination = Math.asin(Math.sin(solarLng) * Math.sin(0.4092797040939331));

    // lat is in degrees; the factor is PI/180.
    final double latRad = 0.01745329238474369 * lat;

    final double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(latRad) * Math.sin(declination))
        / (Math.cos(declination) * Math.cos(latRad));

    // Outside [-1, 1] there is no hour angle, so both times are -1 and only state is meaningful.
    if (cosHourAngle >= 1) {
      // the sun does not rise
      state = 1;
      sunsetTime = -1L;
      sunriseTime = -1L;
    } else if (cosHourAngle <= -1) {
      // the sun does not set
      state = 0;
      sunsetTime = -1L;
      sunriseTime = -1L;
    } else {
      // The hour angle is converted from radians to a fraction of a day, so the times lie that far
      // either side of transit.
      final float hourAngle = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));

      sunsetTime = Math.round((hourAngle + transit) * MILLIS_PER_DAY) + EPOCH_TIME_OFFSET;
      sunriseTime = Math.round((transit - hourAngle) * MILLIS_PER_DAY) + EPOCH_TIME_OFFSET;

      // 0 while the sun is up, 1 otherwise
      if (sunriseTime < utcTime && sunsetTime > utcTime) {
        state = 0;
      } else {
        state = 1;
      }
    }
  }
}
