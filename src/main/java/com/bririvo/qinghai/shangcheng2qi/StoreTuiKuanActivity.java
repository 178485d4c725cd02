/*
 * Shows the refund request screen: it sets up the header and finds the detail text views. The shop
 * name comes from the static OrderDetail.itemMap, which must already be filled before this screen
 * opens.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.util.PathMap;

public class StoreTuiKuanActivity extends BaseActivityNew implements View.OnClickListener{
	Button buttonback;
	Button buttonset;
	View includeview;
	TextView textViewtitle;
	TextView storename;
	TextView goodsname;
	TextView price;
	TextView miaoshu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuikuanshengqing);
		inintviews();
	}
	private void inintviews() {
		includeview=findViewById(R.id.tuikuan_include);
		buttonback=(Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		buttonset=(Button) includeview.findViewById(R.id.btn_set);
		// The header's settings button is hidden, leaving only back.
		buttonset.setVisibility(View.GONE);
		textViewtitle=(TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("退款申请");


		storename=(TextView)this.findViewById(R.id.tuikuan_dianming); 
		goodsname=(TextView)this.findViewById(R.id.tuikuan_goods_name); 
		price=(TextView)this.findViewById(R.id.tuikuan_price); 
		miaoshu=(TextView)this.findViewById(R.id.miaoshu); 
		// Reads shared static state rather than intent extras, so the map comes from whatever
		// OrderDetail last stored.
		PathMap itemMap = OrderDetail.itemMap;
	    // The other three text views are left unset.
	    storename.setText(itemMap.getString("m_shop_name"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only closes this screen.
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
