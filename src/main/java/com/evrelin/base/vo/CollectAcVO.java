package com.evrelin.base.vo;

/**
 * A favourite: an activity (type "1") or a content (type "0").
 */
public class CollectAcVO {

	private String id;
	private String type;
	/** chosen in the edit mode of the list; not sent by the backend */
	private boolean select;
	/** ended: set by CollectAcAdapter from endTime */
	public boolean isOld;
	/** seconds since the epoch */
	private String endTime;
	private String title;
	private String age;
	private String price;
	private String old_price;
	/** "0" none, "1" hot, otherwise new */
	private String hottype;
	private String counts;
	private String lat;
	private String lng;
	private String image;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}

	public String getAge() {
		return age;
	}

	public String getPrice() {
		return price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getHottype() {
		return hottype;
	}

	public String getCounts() {
		return counts;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getImage() {
		return image;
	}
}
