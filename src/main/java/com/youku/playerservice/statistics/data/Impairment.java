/*
 * Records one impairment interval with its degree and accumulated delay; duration is endTime minus
 * startTime.
 */
package com.youku.playerservice.statistics.data;

public class Impairment {
	public float startTime;
	public float endTime;
	public float degree;
	public double totalDelay = 0;
	
	public final double getDuration() {
		return endTime-startTime;
	}
}
