/*
 * Fixed set of chart period types, each giving a display name, a unit label, a preferred, minimum
 * and maximum count, and flags for interval, start and end times, and individual ticks. Instances
 * come only from the private constructor, as the public constants.
 */
package com.brirador.neuron.gui.charts;

public class Period {

	public final String name;
	public final String periodString;
	public final int preferredPeriod;
	public final int maxPeriod;
	public final int minPeriod;
	public final boolean hasInterval;
	public final boolean hasStartAndEndTimes;
	public final boolean hasIndividualTicks;

	/**
	 * Takes minPeriod before maxPeriod, unlike the field order; a null periodString becomes
	 * "Days".
	 */
	private Period(String name, String periodString, int preferredPeriod, int minPeriod, int maxPeriod, boolean hasInterval, boolean hasStartAndEndTimes, boolean hasIndividualTicks) {
		this.name = name;
		this.periodString = periodString == null ? "Days" : periodString;
		this.preferredPeriod = preferredPeriod;
		this.minPeriod = minPeriod;
		this.maxPeriod = maxPeriod;
		this.hasInterval = hasInterval;
		this.hasStartAndEndTimes = hasStartAndEndTimes;
		this.hasIndividualTicks = hasIndividualTicks;
	}

	public static final Period TRADES = new Period("Trades", null, 1, 1, 5, false, true, true);
	public static final Period TRADES_BIDS_AND_ASKS = new Period("Trades, Bids and Asks", null, 1, 1, 5, false, true, true);
	public static final Period BIDS_AND_ASKS = new Period("Bids and Asks", null, 1, 1, 5, false, true, true);
	public static final Period BIDS = new Period("Bids", null, 1, 1, 5, false, true, true);
	public static final Period ASKS = new Period("Asks", null, 1, 1, 5, false, true, true);
	/**
	 * IntraDay is the only period with an interval; its count defaults to 3 within 1 to 170.
	 */
	public static final Period INTRADAY = new Period("IntraDay", null, 3, 1, 170, true, true, false);
	/**
	 * Daily, Weekly and Monthly are the only periods without start and end times; Daily keeps the
	 * "Days" label.
	 */
	public static final Period DAILY = new Period("Daily", null, 30, 10, 36500, false, false, false);
	public static final Period WEEKLY = new Period("Weekly", "Weeks", 52, 12, 5200, false, false, false);
	public static final Period MONTHLY = new Period("Monthly", "Months", 36, 12, 1200, false, false, false);

	@Override
	public String toString() {
		return name;
	}

}
