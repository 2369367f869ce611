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
		/** unused coupons in all pages */
		public int totalNoUsed;
		public List<Electronic> list;

		public int getTotalNoUsed() {
			return totalNoUsed;
		}
	}

	public static class Electronic {
		public String id;
		/** "0" unused, "1" used */
		public String status;
	}
}
