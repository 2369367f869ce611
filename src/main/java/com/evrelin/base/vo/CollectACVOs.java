package com.evrelin.base.vo;

import java.util.List;

/**
 * One page of favourites with the totals of both kinds.
 */
public class CollectACVOs {

	private List<CollectAcVO> acData;
	/** favourite activities */
	private int totalArticle;
	/** favourite contents */
	private int totalContent;

	public List<CollectAcVO> getAcData() {
		return acData;
	}

	public int getTotalArticle() {
		return totalArticle;
	}

	public int getTotalContent() {
		return totalContent;
	}
}
