/*
 * Holds one city entry as read-only cat_id and cat_name text.
 */
package com.evrelin.base.vo.city;

public class CityVO {

	private String cat_id;
	private String cat_name;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
