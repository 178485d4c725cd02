/*
 * Shows the user's points history as a list. onCreate sets up the header and starts the loading
 * animation, then getJifenList posts the saved token and u_id to the points endpoint. A successful
 * reply hides the animation and passes show_data's "list" entries, as PathMaps, to
 * StoreJifenAdapetre. The header's back button is hidden; store_shoucang_back closes the screen
 * instead.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.StoreJifenAdapetre;
import com.bririvo.qinghai.shangcheng2qi.bean.StoreJifenInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;

import java.util.List;

/**
 * 积分明细
 *
 */
public class StoreJifenActivity extends BaseActivityNew implements View.OnClickListener{

    View view;
    ImageButton buttonjifenpopu;
    PopupWindow window;
    ListView listView;
    StoreJifenInfo info;
    List<StoreJifenInfo> list;
    /**
     * Filled only by a successful reply; it holds the raw entries that the adapter displays.
     */
    private List<PathMap> listPathMap;
    ImageView imageViewanim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_jifeng_mingxi);
        initviews();
        getJifenList();
    }

    /**
     * Both values come from shared preferences and default to "" when missing, so the request is
     * still sent without a stored login.
     */
    private void getJifenList() {
        PathMap pathMap=new PathMap();
        SharedPreferences sp=Common.getSharedPreferences(getApplicationContext());
        pathMap.put("token", sp.getString("_token", ""));
        pathMap.put("u_id", sp.getString("_subscriber_identity", ""));
        // Requests up to 10000 entries in a single page.
        pathMap.put("page_size",10000);
        Log.i("wb", "id为"+sp.getString("_user_id", ""));
        HttpKit.create().post(this,"/ShoppingMall/Mall/integral_lst/alt/json/",pathMap,new HttpPathMapResp() {

            @Override
            public void success(PathMap result) {
                Log.i("wb","积分详情数据为:"+result.toString());
                imageViewanim.setVisibility(View.GONE);
                // Reads the list nested as show_data.list and replaces the previous list.
                listPathMap = result.getPathMap("show_data").getList("list", PathMap.class);
                initlisetview(listPathMap);
            }

            @Override
            public void fail(HttpError result) {
                // Only logs the error; the list and the animation are left as they are.
                Log.i("wb","失败了"+result.toString());
            }
        });
    }

    /**
     * The animation starts here, before the request goes out, and getJifenList's success callback
     * hides it.
     */
    private void initviews() {
        imageViewanim=(ImageView) findViewById(R.id.animimageview);
        MyAnim anim=new MyAnim();
        anim.setImageviewAnim(imageViewanim);
        view=findViewById(R.id.store_jifeng_top);
        Button buttonincludeback=(Button) view.findViewById(R.id.btn_back);
        // The header's own back button and settings button are hidden, and store_shoucang_back is
        // shown and acts as back.
        buttonincludeback.setVisibility(View.GONE);
        Button buttonchak=(Button) view.findViewById(R.id.store_shoucang_back);
        buttonchak.setVisibility(View.VISIBLE);
        Button buttonset=(Button) view.findViewById(R.id.btn_set);
        buttonset.setVisibility(View.GONE);
        buttonjifenpopu=(ImageButton) view.findViewById(R.id.store_jifeng_popu);
        // The popup button is hidden but keeps its click listener.
        buttonjifenpopu.setVisibility(View.GONE);
        buttonjifenpopu.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText("积分明细");
        buttonchak.setOnClickListener(this);
        listView=(ListView) findViewById(R.id.store_jifeng_listview);

    }

    /*
     * 初始化ListView
     */
    private void initlisetview(List<PathMap> list) {
        // Builds a new adapter on each call rather than updating an old one.
        StoreJifenAdapetre adapetre=new StoreJifenAdapetre(this, list);
        listView.setAdapter(adapetre);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_shoucang_back:
                finish();

                break;
            case R.id.store_jifeng_popu:
                Mypopu mypopu=new Mypopu(StoreJifenActivity.this);
                window=mypopu.initpopuwindow();
                // The x offset is screen width minus 150, since the width*0 term is zero; with a
                // 1920 height, height/10*9 is 1728, so the y offset is 192 minus the header height
                // plus five button heights.
                window.showAsDropDown(buttonjifenpopu, (int) (getWindowManager().getDefaultDisplay().getWidth()-getWindowManager().getDefaultDisplay().getWidth()*0-150), (int) (getWindowManager().getDefaultDisplay().getHeight()-getWindowManager().getDefaultDisplay().getHeight()/10*9-view.getHeight()+buttonjifenpopu.getHeight()*5));
                break;

            default:
                break;
        }
    }
}
