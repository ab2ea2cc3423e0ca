/*
 * Feeds a grid one cell per file in the given list, decoding each file again at reduced size every
 * time a cell is bound.
 */
package com.pridara.rk.suit.frameAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridara.rk.suit.frame.R;

import java.io.File;
import java.util.List;

public class CollectionsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	// The caller's own list: its removals show after notifyDataSetChanged.
	private List<File> files;

	public CollectionsAdapter(Context mContext, List<File> files) {
		this.files = files;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int i) {
		return files.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift after a removal.
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused and only their image is replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_view, null);
		}
		// A quarter of the saved size is enough for a grid cell.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every fourth pixel in each direction: an 80x120 saved picture becomes a 20x30
		// thumbnail, as CollectionsActivityTest checks for the width.
		options.inSampleSize = 4;
		((ImageView) convertView.findViewById(R.id.grid_item))
				.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath(), options));
		return convertView;
	}
}
