/*
 * Caches the five views of one article row, looked up once when the row is inflated, and fills
 * them in bind. Both article adapters keep it as the row's tag, so a recycled row skips the
 * findViewById lookups.
 */
package com.telratra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratra.R;

/**
 * Views of one article row (layout adapter_dicscoer_heath_listitem), used by the article list and
 * by the collected-articles list.
 */
final class HeathItemHolder {
	private final TextView titleView;
	private final TextView abstractView;
	private final TextView timeView;
	private final ImageView imageView;
	private final ImageView collectView;

	HeathItemHolder(View row) {
		titleView = (TextView) row.findViewById(R.id.tv_title);
		abstractView = (TextView) row.findViewById(R.id.tv_abstract);
		timeView = (TextView) row.findViewById(R.id.tv_createtime);
		imageView = (ImageView) row.findViewById(R.id.iv_imageurl);
		collectView = (ImageView) row.findViewById(R.id.iv_collect);
	}

	void bind(String title, String abstContent, String createTime, String imageUrl, boolean collected) {
		titleView.setText(title);
		abstractView.setText(abstContent);
		timeView.setText(createTime);
		// The loader is asked on every bind, reused rows included, so a recycled row is given its
		// new picture. No options are passed, so the loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
		// collect_heath_btn marks a collected article and collect_heath_btn2 one that is not.
		collectView.setImageResource(collected ? R.drawable.collect_heath_btn : R.drawable.collect_heath_btn2);
	}
}
