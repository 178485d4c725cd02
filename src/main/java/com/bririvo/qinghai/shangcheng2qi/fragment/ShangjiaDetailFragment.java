/*
 * Shows one merchant's details: description, promise, shop name, the m_zizhi text, a strip of
 * tappable thumbnails and an image pager. onCreate takes m_u_id from the arguments,
 * onActivityCreated looks up all views in the host activity and records the screen size, then
 * getData posts the request. On success the comma-separated m_advice string is split into image
 * paths that feed both the thumbnail strip and the pager, and the host, cast to ShangChengDetail,
 * gets setImageState; on failure only a toast is shown.
 */
package com.bririvo.qinghai.shangcheng2qi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.NewFragment;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.VTPageViewS;
import com.bririvo.qinghai.shangcheng2qi.ShangChengDetail;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ShangjiaDetailFragment extends NewFragment implements AdapterView.OnItemClickListener{
	private CustomViewPager shangjiadetailviewpager;
	private LinearLayout imageline;
	private String [] imageurls;
	private  TextView shangjia_jieshao;
	private  TextView shangjia_chengnuo;
	private LinearLayout linear;
	private TextView shangjiazhizhi;
	private TextView shopname;
	String m_u_id;
	
	/**
	 * Screen size in pixels, captured before getData runs; addiamges derives thumbnail sizes from
	 * these values.
	 */
	int widths;
	int heights;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		shangjia_jieshao =(TextView) getActivity().findViewById(R.id.shangjia_jieshao);
		shangjia_chengnuo	 =(TextView) getActivity().findViewById(R.id.shangjia_chengnuo);
		shangjiadetailviewpager =(CustomViewPager) getActivity().findViewById(R.id.shangjiadetailviewpager);
		imageline =(LinearLayout) getActivity().findViewById(R.id.imageline);
		linear =(LinearLayout) getActivity().findViewById(R.id.linear);
		shangjiazhizhi =(TextView) getActivity().findViewById(R.id.shangjiazhizhi);
		shopname	 =(TextView) getActivity().findViewById(R.id.shopname);
		
		widths = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		heights = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		
		getData();
	}
	 
	@SuppressLint("NewApi")
	private void addiamges(String[] imageurls2) {
		// One list shared by every thumbnail's click listener; listeners run only after the loop
		// ends, so each tap sends all paths.
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < imageurls2.length; i++) {
			final SmartImageView imageView = new SmartImageView(getActivity());
			final int k =i;
			imageView.setTag(i+"");
			// Each thumbnail is a third of the screen width minus 10 px by a quarter of its
			// height; on 1080×1920 that is 350×480, and with a 10 px spacer before each, three
			// fill 1080 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widths/3-10,heights/4);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			list.add(imageurls2[i]);
			
			imageView.setImageUrl(Apps.imageUrl()+ imageurls2[i]);
			 
			LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(10,
					heights/4);
			View view  = new View(getActivity());
			view.setLayoutParams(viewparams);
			// The spacer is added before each image, so the strip starts with a gap.
			imageline.addView(view);
			imageline.addView(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),Activiry_photolast.class);
					intent.putStringArrayListExtra("imagelist", (ArrayList<String>) list);
					 
					// The tag was set to the same index k, so the tapped image's position goes
					// with the list.
					if(imageView.getTag().equals(k+""))
					 {	
					  
					Log.i("getinfo","imagetag::::"+imageView.getTag());
					intent.putExtra("position", k);
				 
					}
					
					startActivity(intent);
				}
			});

		}
	}
	
	
	
	 
	private void getData() {
		PathMap pathMap = new PathMap();
		pathMap.put("m_u_id",m_u_id);

		HttpKit.create().post(getActivity(), "/ShoppingMall/Merchant/detail/alt/json", pathMap,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						if (getActivity() == null) {
							return;
						}
						Log.i("getinfo", "商家详情：："
								+ result.toString());
						PathMap pathMap = result.getPathMap("show_data");
			 
						// A value like a.jpg,b.jpg becomes two paths; onItemClick later reads this
						// same array.
						imageurls =pathMap.getString("m_advice").split(",");
						if(imageurls==null||imageurls.length<=0)
						{
							
						}
						else{
							
							addiamges(imageurls);
							
						}
						shangjia_jieshao.setText(pathMap.getString("m_description"));
						shangjia_chengnuo.setText(pathMap.getString("m_promise"));
						shopname.setText("店铺名称："+pathMap.getString("m_shop_name"));
						shangjiazhizhi.setText(pathMap.getString("m_zizhi"));
						// m_advice is split again for the pager, so strip and pager show the same
						// paths in the same order.
						String s = pathMap.getString("m_advice");
						String [] path = s.split(",");
						Log.i("wb", "所有图片地址:"+path.toString());
						
						initguanggao(path);
						// Only the success path notifies the host; a failure leaves setImageState
						// uncalled.
						ShangChengDetail activity = (ShangChengDetail)getActivity();
						activity.setImageState();
						

					}

					@Override
					public void fail(HttpError result) {
						Log.i("wb", "商家详情失败:" + result.toString());
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), result.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				});

	}
	private void initguanggao(String[] path) {

		VTPageViewS aPage = new VTPageViewS(shangjiadetailviewpager,
				linear, setImgGuangGaoData(path), getActivity());
		// Two drawables are passed to the page helper before initViewPager is called.
		aPage.changePointSelectedImg(R.drawable.shouye_shangmian1,
				R.drawable.shouye_shangmian2);
		aPage.initViewPager();

	}

	/**
	 * Returns one center-cropped image view per path, in input order, loaded through UtilPhoto
	 * rather than setImageUrl.
	 */
	protected List<View> setImgGuangGaoData(String[] imgurl) {
		List<View> advPics = new ArrayList<View>();

		for (int i = 0; i < imgurl.length; i++) {
			SmartImageView img = new SmartImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UtilPhoto.displayWithImageLoader(img, Apps.imageUrl()
					+ imgurl[i]);
			advPics.add(img);
		}
		return advPics;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so getData has it; arguments must contain m_u_id.
		m_u_id = getArguments().getString("m_u_id");
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shangjia_detail,
				null);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(),Activiry_photolast.class);
		 int number= imageurls.length;
		 List<String> list = new ArrayList<String>();
		 for (int i = 0; i < number; i++) {
			 list.add(imageurls[i]);
		 }
		 intent.putStringArrayListExtra("imagelist",(ArrayList<String>) list);
		 intent.putExtra("position", arg2);
		 startActivity(intent);
		 
		
	}


}
