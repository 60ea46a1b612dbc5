package com.luck.gaoxiao.entities;

/**
 * Base of the stored entities. DbUtils maps the field named id to an auto-increment primary key and
 * sets it after save.
 */
public abstract class EntityBase {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
