/*
 * Shows a tapped map activity in a dialog and opens its details page. The constructor builds the
 * view and wires the details button. setAcBean must therefore be called before the dialog is shown
 * and before the button can be clicked. It fills the title, the distance text from
 * UtilKumi.distance with the metres truncated to a long (for example, 250.8 becomes 250), and the
 * image, which uses ac_bg while loading, for an empty url, or on failure.
 */
package com.evrelin.client.baiduMap.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 地图上点中的活动：标题、图片、距离，点“查看详情”进入详情页
 */
public class AcDialog extends Dialog implements View.OnClickListener {

	private BaseActivity activity;
	private AcBean acBean;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ac_bg).showImageForEmptyUri(R.drawable.ac_bg)
			.showImageOnFail(R.drawable.ac_bg).build();

	public AcDialog(BaseActivity activity) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
		setContentView(R.layout.dialog_ac);
		findViewById(R.id.ac_dialog_details).setOnClickListener(this);
	}

	public void setAcBean(AcBean acBean) {
		this.acBean = acBean;
		((TextView) findViewById(R.id.ac_dialog_title)).setText(acBean.getTitle());
		((TextView) findViewById(R.id.ac_dialog_distance)).setText(UtilKumi.distance((long) acBean.getDistance()));
		activity.imageLoader.displayImage(acBean.getImage(), (ImageView) findViewById(R.id.ac_dialog_image), options);
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed first, then the id is passed to the details page in the bundle
		// under the key "id".
		dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("id", acBean.getId());
		// type "1" is an activity, any other type is content
		if (acBean.getType().equals("1")) {
			activity.intent(AcDetailsActivity.class, bundle);
		} else {
			activity.intent(ContentDetailsActivity.class, bundle);
		}
	}
}
