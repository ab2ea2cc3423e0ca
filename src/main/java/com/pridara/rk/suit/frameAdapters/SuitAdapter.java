package com.pridara.rk.suit.frameAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridara.rk.suit.frame.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SuitAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int[] formals;
	private ImageLoader imgLoader;
    private DisplayImageOptions options;

	public SuitAdapter(Context mContext, int[] formals, ImageLoader imageLoader, DisplayImageOptions options) {

		this.mContext = mContext;
		this.formals = formals;
		mInflater = LayoutInflater.from(this.mContext);
		imgLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return formals.length;
	}

	@Override
	public Object getItem(int i) {
		// Returns the resource id boxed as an Integer, while getItemId uses the position itself as
		// the id.
		return formals[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// A recycled view already carries its holder in its tag, so inflation and the view lookup
		// happen only once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_view, null);
			holder = new AppViewHolder();
			holder.myView = (ImageView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		String uri = "drawable://" + formals[position];
		imgLoader.displayImage(uri, holder.myView, options);
		return convertView;
	}

	public static class AppViewHolder {
		private ImageView myView;
	}
}
