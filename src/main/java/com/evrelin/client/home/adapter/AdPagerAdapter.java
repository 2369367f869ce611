/*
 * Feeds a pager of ad images. Each page is a new CENTER_CROP ImageView, and the activity's
 * imageLoader loads the ad's image into it. setData and setLoop change only what later getCount
 * and instantiateItem calls see. destroyItem takes the page view back out of the container.
 */
package com.evrelin.client.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kumi.R;
import com.evrelin.base.vo.AdBean;
import com.evrelin.client.home.HomeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 广告轮播：每页是广告图片（加载前为 ad_bg）；loop 且多于一个广告时页数无限，第 n 页显示第 n % size 个广告
 */
public class AdPagerAdapter extends PagerAdapter {

	private HomeActivity activity;
	private List<AdBean> data;
	private boolean loop;
	/**
	 * The ad_bg drawable is shown in all three cases: while loading, for an empty URI and when
	 * loading fails.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ad_bg).showImageForEmptyUri(R.drawable.ad_bg)
			.showImageOnFail(R.drawable.ad_bg).build();

	public AdPagerAdapter(HomeActivity activity, List<AdBean> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setData(List<AdBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		if (data == null || data.isEmpty()) {
			return 0;
		}
		// Looping needs at least two ads. With one ad the count stays 1, so the pager cannot
		// scroll. Integer.MAX_VALUE lets the user swipe almost without end.
		return loop && data.size() > 1 ? Integer.MAX_VALUE : data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Maps a looped position back to a list index: with 3 ads, position 7 shows ad 1. Without
		// looping every position is below size, so the modulo leaves it unchanged.
		activity.imageLoader.displayImage(data.get(position % data.size()).getImage(), image, options);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** New data rebuilds every page. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
