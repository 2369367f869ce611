package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;

import java.util.List;

/**
 * One page of the user's e-coupons.
 */
public class ElectronicListResult extends CBaseResult {

	public ElectronicList success;

	public static class ElectronicList {
		/** coupons in all pages */
		public int total;
		public List<Electronic> list;

		public int getTotalNoUsed() {
			int n = 0;
			if (list != null) {
				for (Electronic e : list) {
					if ("0".equals(e.status)) {
						n++;
					}
				}
			}
			return n;
		}
	}

	public static class Electronic {
		public String id;
		/** "0" unused, "1" used */
		public String status;
	}
}
