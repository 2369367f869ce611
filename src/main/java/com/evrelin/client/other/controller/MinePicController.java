/*
 * Builds a signed request for the user's recommendations from the uid stored in shared
 * preferences. It posts the request with MinePicManager and passes the success body to
 * UserFragment.initMinePic.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.MinePicResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.manager.MinePicManager;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心的推荐信息
 */
public class MinePicController {

	private UserFragment fragment;

	public MinePicController(UserFragment fragment) {
		this.fragment = fragment;
	}

	public void getData() {
		// The fragment must be attached to a BaseActivity when getData runs.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		Map<String, String> map = new HashMap<String, String>();
		// Read from the uid key, which LoginActivity.successDeal writes.
		String uid = UtilSPutil.getInstance(activity).getString("uid");
		String time = System.currentTimeMillis() / 1000 + "";
		// The uid follows the fixed suffix inside the signed text, so the signature differs for
		// each user. The map carries only _s_ and _t_.
		map.put("_s_", UtilMD5Encryption.getMd5Value("/recommend.php:" + time + ":kumi" + uid));
		map.put("_t_", time);
		ActionController.postData(activity, MinePicManager.class, map,
				new BaseResultListener(activity) {
					@Override
					public void onSuccess(Object result) {
						// Only the success body reaches the fragment. Errors get the base
						// handling.
						fragment.initMinePic(((MinePicResult) result).getSuccess());
					}
				});
	}
}
