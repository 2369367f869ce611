package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;

/**
 * The counts of order.php's page of the user's e-coupons.
 */
public class ElectronicListResult extends CBaseResult {

	public ElectronicList success;

	public static class ElectronicList {
		/** coupons in all pages */
		public int total;
		/** unused coupons in all pages */
		public int totalNoUsed;

		public int getTotalNoUsed() {
			return totalNoUsed;
		}
	}
}
