/*
 * Hotel point of interest with a float evaluation and text star and circle values; its constructor
 * sets the inherited type to 3, the hotel code that ChapterPage lists for poiType.
 */
package com.cyberia.ls80.entity;

public class Hotel extends POI {
	private float evaluation;
	private String star;
	private String circle;

	public float getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(float evaluation) {
		this.evaluation = evaluation;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public Hotel() {
		super();
		type = 3;
	}
}
