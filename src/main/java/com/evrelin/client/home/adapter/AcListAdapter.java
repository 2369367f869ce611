/*
 * Binds a list of AcBean to near_ac_list_item rows. Text fields go straight into their views.
 * distance is cast to a long before UtilKumi.distance formats it, so 1500.7 becomes 1500. The
 * image loads through the activity's ImageLoader and shows ac_bg while loading, for an empty url,
 * or on failure.
 */
package com.evrelin.client.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 活动列表（附近）：标题、图片、地址、时间、价格、距离
 */
public class AcListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<AcBean> data;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ac_bg).showImageForEmptyUri(R.drawable.ac_bg)
			.showImageOnFail(R.drawable.ac_bg).build();

	public AcListAdapter(BaseActivity activity, List<AcBean> data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * Replaces only the list reference; the caller must call notifyDataSetChanged before the rows
	 * show the new data.
	 */
	public void setData(List<AcBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must not be null, because its size is read directly.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Every field is set again below, so no text from a previous item
		// remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.near_ac_list_item, parent, false);
		}
		AcBean item = data.get(position);
		((TextView) convertView.findViewById(R.id.near_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.near_item_address)).setText(item.getAddress());
		((TextView) convertView.findViewById(R.id.near_item_time)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.near_item_price)).setText(item.getPrice());
		((TextView) convertView.findViewById(R.id.near_item_distance))
				.setText(UtilKumi.distance((long) item.getDistance()));
		activity.imageLoader.displayImage(item.getImage(),
				(ImageView) convertView.findViewById(R.id.near_item_image), options);
		return convertView;
	}
}
