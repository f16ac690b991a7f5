/*
 * Holds one advertisement record: a display window given by a start and an end time, a light and a
 * normal image variant each described by a URL and an MD5 digest, and a local resource id for each
 * variant. It is a plain data object with no behaviour beyond its constructors and accessors.
 */
package com.dalrolix.furong.common.model;

public class Advertisement {
	private long startTime;
	private long endTime;

	private String lightUrl;
	private String lightMd5;

	private String normalUrl;
	private String normalMd5;

	/**
	 * The two resource ids have getters but no setters, so only the full constructor can set them;
	 * the no-arg constructor leaves both at 0.
	 */
	private int normalResId;
	private int lightResId;

	public Advertisement() {
	}

	public Advertisement(long startTime, long endTime, String lightUrl, String lightMd5,
                         String normalUrl, String normalMd5, int normalResId, int lightResId
			) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.lightUrl = lightUrl;
		this.lightMd5 = lightMd5;
		this.normalUrl = normalUrl;
		this.normalMd5 = normalMd5;
		this.normalResId = normalResId;
		this.lightResId = lightResId;
	}

	public int getLightResId() {
		return lightResId;
	}

	public int getNormalResId() {
		return normalResId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getLightUrl() {
		return lightUrl;
	}

	public void setLightUrl(String lightUrl) {
		this.lightUrl = lightUrl;
	}

	public String getLightMd5() {
		return lightMd5;
	}

	public void setLightMd5(String lightMd5) {
		this.lightMd5 = lightMd5;
	}

	public String getNormalUrl() {
		return normalUrl;
	}

	public void setNormalUrl(String normalUrl) {
		this.normalUrl = normalUrl;
	}

	public String getNormalMd5() {
		return normalMd5;
	}

	public void setNormalMd5(String normalMd5) {
		this.normalMd5 = normalMd5;
	}

	@Override
	public String toString() {
		// Leaves out the two resource ids.
		return "Icon [startTime=" + startTime + ", endTime=" + endTime
				+ ", lightUrl=" + lightUrl + ", lightMd5=" + lightMd5
				+ ", normalUrl=" + normalUrl + ", normalMd5=" + normalMd5 + "]";
	}

}
