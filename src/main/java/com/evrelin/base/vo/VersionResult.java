/*
 * Standard reply whose success payload, VersionVO, holds the new version's file url, a mustUpdate
 * value kept as text rather than a boolean, and a message.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class VersionResult extends CBaseResult {

	private VersionVO success;

	public VersionVO getSuccess() {
		return success;
	}

	public static class VersionVO {
		private String new_version_file_url;
		private String mustUpdate;
		private String message;

		public String getNew_version_file_url() {
			return new_version_file_url;
		}

		public String getMustUpdate() {
			return mustUpdate;
		}

		public String getMessage() {
			return message;
		}
	}
}
