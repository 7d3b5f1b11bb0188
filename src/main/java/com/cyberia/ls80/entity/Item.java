/*
 * Serializable base entity with a local int id, a long server id and a type code; type is
 * protected so subclasses can set it directly.
 */
package com.cyberia.ls80.entity;

import java.io.Serializable;

public class Item implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private long serverId;
	/** 1、spot；2、restaurant；3、hotel；4、攻略；51/52、游记 */
	protected int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
