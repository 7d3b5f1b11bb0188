/*
 * Spot point of interest with a text label and integer haveBeen and wantGo counts; its constructor
 * sets the inherited type to 1, the spot code that ChapterPage lists for poiType.
 */
package com.cyberia.ls80.entity;

public class Spot extends POI {
	private String label;
	private int haveBeen;
	private int wantGo;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getHaveBeen() {
		return haveBeen;
	}

	public void setHaveBeen(int haveBeen) {
		this.haveBeen = haveBeen;
	}

	public int getWantGo() {
		return wantGo;
	}

	public void setWantGo(int wantGo) {
		this.wantGo = wantGo;
	}

	public Spot() {
		super();
		type = 1;
	}
}
