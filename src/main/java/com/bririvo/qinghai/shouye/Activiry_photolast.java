/*
 * Full-screen picture viewer. The pager makes one ImageView per entry of imagelist on demand,
 * loads it with xUtils BitmapUtils, and removes it when the pager drops the page. A counter shows
 * the current page over the total; it is set at start and again on every page change. A tap on any
 * picture finishes the activity.
 */
package com.bririvo.qinghai.shouye;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the pictures of the "imagelist" extra (full URLs or paths under Apps.imageUrl()), opened at
 * "position"; a tap closes it.
 */
public class Activiry_photolast extends BaseActivityNew {
	private List<String> imagelist;
	private TextView number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookphotos);
		imagelist = getIntent().getStringArrayListExtra("imagelist");
		// A missing extra gives an empty list, so the pager has no pages and the counter reads
		// "1/0".
		if (imagelist == null) {
			imagelist = new ArrayList<String>();
		}
		number = (TextView) findViewById(R.id.number);
		final BitmapUtils bitmapUtils = new BitmapUtils(this);
		ViewPager pager = (ViewPager) findViewById(R.id.adv_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imagelist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView that instantiateItem returned.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(Activiry_photolast.this);
				String url = imagelist.get(position);
				// Entries starting with "http" are used as they are; others are server paths, so
				// "a.jpg" loads Apps.imageUrl() plus "a.jpg".
				bitmapUtils.display(img, url.startsWith("http") ? url : Apps.imageUrl() + url);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				number.setText((position + 1) + "/" + imagelist.size());
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Set here as well, because selecting page 0, the pager's starting page, is no page
		// change. For example, position 2 of 5 pictures shows "3/5".
		number.setText((position + 1) + "/" + imagelist.size());
	}
}
