/*
 * Asks the user to confirm deleting one collect item. Without a uid, the item is deleted through
 * the activity and the callback runs at once. With a uid, a signed delete request goes through
 * DeleteController, which gets the adapter. setVo must be called before confirming, and setAdapter
 * before the server path.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.example.kumi.R;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.adapter.CollectAcAdapter;
import com.evrelin.client.other.controller.DeleteController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 长按收藏时的删除确认：登录后从服务器删除（成功后由 adapter 移除这一行），未登录从本地表删除后回调
 */
public class DeleteDialog extends Dialog {

	private CollectActivity activity;

	private CollectAcAdapter.CallBackListener listener;

	private CollectAcAdapter adapter;

	/**
	 * Set through setVo. Confirming before it is set fails on the first getId call.
	 */
	private CollectAcVO vo;

	public DeleteDialog(CollectActivity activity, CollectAcAdapter.CallBackListener listener) {
		super(activity, R.style.CustomDialog);
		this.activity = activity;
		this.listener = listener;
	}

	public void setAdapter(CollectAcAdapter adapter) {
		this.adapter = adapter;
	}

	public void setVo(CollectAcVO vo) {
		this.vo = vo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the delete starts, so it is gone whether the delete
				// succeeds or fails.
				dismiss();
				delete();
			}
		});
		findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void delete() {
		// An empty uid means no login, so only the local copy is removed and the listener is
		// called straight away.
		if (StrUtil.isEmpty(AppData.uid)) {
			activity.delete(vo.getId(), vo.getType());
			listener.CallBack();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		String ts = System.currentTimeMillis() / 1000 + "";
		// The timestamp is in seconds, and the uid follows the fixed suffix. The same ts value
		// must go into _t_.
		String sign = "/collectinfo.php" + ":" + ts + ":" + "kumi" + AppData.uid;
		map.put("_t_", ts);
		map.put("_s_", UtilMD5Encryption.getMd5Value(sign));
		map.put("uid", AppData.uid);
		map.put("id", vo.getId());
		map.put("type", vo.getType());
		map.put("act", "del");
		// The server path does not call listener.CallBack here.
		new DeleteController(activity, adapter).getData(map);
	}
}
