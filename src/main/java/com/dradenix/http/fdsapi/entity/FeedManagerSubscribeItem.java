/*
 * Channel entry for the subscription manager whose identity is categoryId alone: equals and
 * hashCode treat items with the same category as the same item in sets and list lookups. reproduce
 * returns a field-by-field copy that can be changed without altering the original.
 */
package com.dradenix.http.fdsapi.entity;

import java.io.Serializable;

public class FeedManagerSubscribeItem implements Serializable {

	public int position;
	private int id;
	private int status;
	private long createTime;
	public String name;
	public int categoryId;
	public int show_type;
	public int type;
	// 是否是新加频道
	public int isNew;
    public int isHot;
	public String iconPath;

	/**
	 * Private no-arg constructor used only by reproduce, which then copies every field across.
	 */
	private FeedManagerSubscribeItem() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		FeedManagerSubscribeItem item = (FeedManagerSubscribeItem) o;

		// Only categoryId is compared, so two items with different names but the same category,
		// say 5, are equal.
		return categoryId == item.categoryId;
	}

	@Override
	public int hashCode() {
		return categoryId;
	}

	public FeedManagerSubscribeItem(String name, int categoryId) {
		this.name = name;
		this.categoryId = categoryId;
	}


	public FeedManagerSubscribeItem reproduce() {
		FeedManagerSubscribeItem item = new FeedManagerSubscribeItem();
		item.position = this.position;
		item.id = this.id;
		item.createTime = this.createTime;
		item.status = this.status;
		item.name = this.name;
		item.categoryId = this.categoryId;
		item.show_type = this.show_type;
		item.type = this.type;
		item.isNew = this.isNew;
		item.iconPath = this.iconPath;
		item.isHot = this.isHot;
		return item;
	}

}
