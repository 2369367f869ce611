package com.evrelin.base.vo;

import java.io.Serializable;

public class MessageVO implements Serializable {

	private String id;
	/** "0" unread, "1" read */
	private String mark;
	/** chosen in the edit mode of the list; not sent by the backend */
	private boolean select;
	/** seconds since the epoch */
	private String time;
	private String title;
	private String description;
	/** the activity or content the message points to, if any */
	public ItemDic itemDic;

	public String getId() {
		return id;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public static class ItemDic implements Serializable {
		private String id;
		/** "1" an activity, otherwise content */
		private String type;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}
	}
}
