/*
 * Stores one displayable session data item: a numeric value, int resource ids for its title, unit
 * and icon, an optional name and image path, and layout flags for position, size and selection.
 * The id field is package-visible so the generated cursor and id getter can read and set it
 * directly.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObSessionDataItem {

	@Id
	long id;

	private int itemUniqueID;

	private double value;

	private int titleResid;

	private int unitResid;

	private int iconResid;

	private String name;

	private String imagePath;

	private  int itemPosition;

	private boolean isItemLarge;

	private boolean isSelected;

	public ObSessionDataItem () {

	}

	/**
	 * The message argument becomes the name; all numbers and flags stay at their default zero or
	 * false.
	 */
	public ObSessionDataItem (String message, String imagePath) {
		this.name = message;
		this.imagePath = imagePath;
	}

	public int getIconResid() {
		return iconResid;
	}

	public long getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public int getItemUniqueID() {
		return itemUniqueID;
	}

	public String getName() {
		return name;
	}

	public int getTitleResid() {
		return titleResid;
	}

	public int getUnitResid() {
		return unitResid;
	}

	public double getValue() {
		return value;
	}

	public boolean isItemLarge() {
		return isItemLarge;
	}

	public boolean isSelected () {
		return isSelected;
	}

	public void setIconResid(int iconResid) {
		this.iconResid = iconResid;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The argument named message sets the image path, not the name.
	 */
	public void setImagePath(String message) {
		this.imagePath = message;
	}

	public void setItemLarge(boolean itemLarge) {
		this.isItemLarge = itemLarge;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public void setItemUniqueID(int itemUniqueID) {
		this.itemUniqueID = itemUniqueID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean itemSelected) {
		this.isSelected = itemSelected;
	}

	public void setTitleResid(int titleResid) {
		this.titleResid = titleResid;
	}

	public void setUnitResid(int unitResid) {
		this.unitResid = unitResid;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
