package unnamed;

public final class SunTimesCalculator {

	public static SunTimesCalculator INSTANCE;
	public int result;
	public long sunrise;
	public long sunset;

	/**
	 * today is epoch milliseconds. result is 0 when the sun is up at that moment or never sets,
	 * and 1 otherwise.
	 */
	public final void computeSunTimes(double lat, double lon, long today) {
		// days since 2000-01-01 12:00 UTC
		float daysSince2000 = (today - 946728000000L) / 8.64E07F;

		// mean anomaly of the sun
		float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
		double anomaly = meanAnomaly;

		// true anomaly and ecliptic longitude of the sun
		double trueAnomaly = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
		double correctedAnomaly = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + trueAnomaly;
		double solarLng = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + correctedAnomaly + 1.796593063 + 3.141592653589793;

		// time of the solar transit
		double arcLongitude = -lon / 360.0;
		// Snaps to the nearest whole day. For example, lon 0 and 8000.3 days give round(8000.2991)
		// = 8000, so approxTransit is 8000.0009.
		double approxTransit = Math.round(daysSince2000 - 0.0009F - arcLongitude) + 0.0009F + arcLongitude;
		double transit = Math.sin(anomaly) * 0.0053 + approxTransit;
		double solarTransit = Math.sin(2.0 * solarLng) * -0.0069 + transit;

		// declination of the sun
		double sinLng = Math.sin(solarLng);
		double declination = Math.asin(Math.sin(0.4092797040939331) * sinLng);

		// cosine of the hour angle
		double latRad = 0.01745329238474369 * lat;
		double sinAltitude = Math.sin(-0.10471975803375244);
		double sinLat = Math.sin(latRad);
		double numerator = sinAltitude - Math.sin(declination) * sinLat;
		double cosLat = Math.cos(latRad);
		double cosH = numerator / (Math.cos(declination) * cosLat);
		// A cosine outside (-1, 1) has no hour angle, so no sunrise or sunset exists and both are
		// set to -1.
		if (cosH >= 1.0) {
			// the sun never rises on this location (on the specified date)
			this.result = 1;
			this.sunset = -1L;
			this.sunrise = -1L;
			return;
		}
		if (cosH <= -1.0) {
			// the sun never sets on this location (on the specified date)
			this.result = 0;
			this.sunset = -1L;
			this.sunrise = -1L;
			return;
		}

		// hour angle as a fraction of a day
		double hourAngle = (float) (Math.acos(cosH) / 6.283185307179586);

		// The transit plus or minus the hour angle, both in days, is turned back into epoch
		// milliseconds.
		this.sunset = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
		this.sunrise = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;

		// Strictly between sunrise and sunset counts as day. At either boundary the result is
		// night.
		if (sunrise < today && sunset > today) {
			this.result = 0;
		} else {
			this.result = 1;
		}
	}
}
