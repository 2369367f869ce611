/*
 * Flattens HomeData into one row list and draws it in a ListView. setData clears the rows, then
 * appends the rc list and then the ac list, and skips either one when it is null. Each row gets
 * one of two layouts, chosen by whether it is an RcBean. Images come from the ImageLoader
 * singleton, with ac_bg as the placeholder.
 */
package com.evrelin.client.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.HomeData;
import com.evrelin.base.vo.RcBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：先是专题（RcBean），再是活动（AcBean）；getItem 给出该行的对象
 */
public class HomeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds mixed RcBean and AcBean objects. Indexes line up with ListView positions.
	 */
	private List<Object> rows = new ArrayList<Object>();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ac_bg).showImageForEmptyUri(R.drawable.ac_bg)
			.showImageOnFail(R.drawable.ac_bg).build();

	public HomeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Refills the rows only. Nothing here tells the list that the data changed.
	 */
	public void setData(HomeData data) {
		rows.clear();
		if (data.getRcData() != null) {
			rows.addAll(data.getRcData());
		}
		if (data.getAcData() != null) {
			rows.addAll(data.getAcData());
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the ListView pass back only a convertView inflated from the matching
		// layout. getView depends on this when it reuses convertView without checking its layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is an RcBean row. Every other row is type 1.
		return rows.get(position) instanceof RcBean ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = rows.get(position);
		// Any row that is not an RcBean is cast to AcBean in the else branch, so the rows may hold
		// only these two types.
		if (item instanceof RcBean) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.home_rc_list_item, parent, false);
			}
			RcBean rc = (RcBean) item;
			((TextView) convertView.findViewById(R.id.tv_title)).setText(rc.getTitle());
			// The same ac_bg options serve both row kinds, for loading, an empty URI and failure.
			ImageLoader.getInstance().displayImage(rc.getImage(), (ImageView) convertView.findViewById(R.id.rcImage), options);
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.home_ac_list_item, parent, false);
			}
			AcBean ac = (AcBean) item;
			((TextView) convertView.findViewById(R.id.tv_title)).setText(ac.getTitle());
			((TextView) convertView.findViewById(R.id.tv_content)).setText(ac.getAddress());
			((TextView) convertView.findViewById(R.id.tv_range)).setText(ac.getTime());
			((TextView) convertView.findViewById(R.id.tv_new_price)).setText(ac.getPrice());
			ImageLoader.getInstance().displayImage(ac.getImage(), (ImageView) convertView.findViewById(R.id.acImage), options);
		}
		return convertView;
	}
}
