/*
 * Restaurant point of interest with a float evaluation and text average and label values; its
 * constructor sets the inherited type to 2, the restaurant code that ChapterPage lists for
 * poiType.
 */
package com.cyberia.ls80.entity;

public class Restaurant extends POI {
	private float evaluation;
	private String average;
	private String label;

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public float getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(float evaluation) {
		this.evaluation = evaluation;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Restaurant() {
		super();
		type = 2;
	}
}
