/*
 * Standard reply whose success, a CityList, wraps the CityVO list; callers read it through
 * getSuccess().getList().
 */
package com.evrelin.base.vo.city;

import com.evrelin.base.CBaseResult;

import java.util.List;

public class CityResult extends CBaseResult {

	private CityList success;

	public CityList getSuccess() {
		return success;
	}

	public static class CityList {
		private List<CityVO> list;

		public List<CityVO> getList() {
			return list;
		}
	}
}
