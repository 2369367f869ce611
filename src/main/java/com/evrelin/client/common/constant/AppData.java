/*
 * Keeps the app's session state in statics that any class can read: the signed-in user, location,
 * current city and the local paths set by BaseApplication.
 */
package com.evrelin.client.common.constant;

import com.baidu.mapapi.model.LatLng;
import com.evrelin.base.vo.LoginResult;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilKumi;

public class AppData {

	/** 当前登录用户 */
	public static String uid = "";
	public static LoginVO vo;
	/** 当前位置 */
	public static LatLng mLatLng;
	/** 当前城市 */
	public static String currCity = "";
	public static String currCityID = "";
	/** 城市改变后首页需要刷新 */
	public static boolean isRefresh = false;
	/** 本地文件目录（BaseApplication 设置） */
	public static String filePath;
	public static String UserImageFile;

	/** 恢复上次选择的城市 */
	public static void initCity() {
		currCity = UtilKumi.getPreference("currCity");
		currCityID = UtilKumi.getPreference("currCityID");
	}

	/** 当前用户信息：内存中没有时读本地保存的 users.php+uid 文件 */
	public static LoginVO getUserInfoVO() {
		if (vo == null) {
			// The saved JSON is parsed first as a LoginResult. If that has no success payload, it
			// is parsed again as a bare LoginVO.
			String json = UtilFileManage.readSDData(filePath, "users.php" + uid);
			LoginResult result = UtilGsonTransform.fromJson(json, LoginResult.class);
			vo = result != null && result.getSuccess() != null ? result.getSuccess()
					: UtilGsonTransform.fromJson(json, LoginVO.class);
		}
		// Never returns null. When nothing could be read it returns a new empty LoginVO without
		// caching it, so the next call reads the file again.
		return vo != null ? vo : new LoginVO();
	}
}
