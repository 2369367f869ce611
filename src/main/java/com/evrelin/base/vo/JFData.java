/*
 * Standard reply whose public success field carries the score text in ScoreVO.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class JFData extends CBaseResult {

	public ScoreVO success;

	public static class ScoreVO {
		public String score;
	}
}
