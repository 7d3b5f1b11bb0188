package com.cyberia.ls80.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serializable entity. Every list starts empty rather than null, but the setters store the given
 * list as is, null included.
 */
public class POI extends Item {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Degrees, as the tests use them: la 24.50 with lo 110.50.
	 */
	private double la;
	private double lo;
	private String thumbnailPath;
	private String description;
	private List<String> displays = new ArrayList<String>();
	private List<InfoItem> infos = new ArrayList<InfoItem>();
	private List<Comment> comms = new ArrayList<Comment>();
	private List<String> recoms = new ArrayList<String>();
	private int weight;
	// 地图上是否显示
	private boolean visibility = true;
	// 是否已从服务器更新过
	private boolean isNew;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLa() {
		return la;
	}

	public void setLa(double la) {
		this.la = la;
	}

	public double getLo() {
		return lo;
	}

	public void setLo(double lo) {
		this.lo = lo;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getDisplays() {
		return displays;
	}

	public void setDisplays(List<String> displays) {
		this.displays = displays;
	}

	public List<InfoItem> getInfos() {
		return infos;
	}

	public void setInfos(List<InfoItem> infos) {
		this.infos = infos;
	}

	public List<Comment> getComms() {
		return comms;
	}

	public void setComms(List<Comment> comms) {
		this.comms = comms;
	}

	public List<String> getRecoms() {
		return recoms;
	}

	public void setRecoms(List<String> recoms) {
		this.recoms = recoms;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * @return 具体类型的对象(Spot/Restaurant/Hotel)
	 */
	public POI getTarget() {
		return this;
	}
}
