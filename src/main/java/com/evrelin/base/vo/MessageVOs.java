/*
 * Holds one list of MessageVO entries, named adData, and an int total.
 */
package com.evrelin.base.vo;

import java.util.List;

public class MessageVOs {

	private List<MessageVO> adData;
	private int total;

	public List<MessageVO> getAdData() {
		return adData;
	}

	public int getTotal() {
		return total;
	}
}
