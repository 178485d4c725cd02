/*
 * Feeds a grid of home-screen tiles built from Info objects, each with a name, an icon and an
 * optional count badge. getView reuses the convert view when one is given, but looks up its three
 * child views on every call instead of caching them. The icon comes from a remote path through
 * ImageUtil.IMAGE_SD_CACHE, from a local resource id, or from both, with the resource applied
 * last.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.Info;
import com.bririvo.qinghai.util.ImageUtil;

import java.util.List;

public class ShouyeGridAdapter extends BaseAdapter
{
    private List<Info> list;
    private Context context;
    private LayoutInflater inflater;

    public ShouyeGridAdapter(Context context, List<Info> list)
    {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View item = null;
        if (convertView == null)
        {
            item = inflater.inflate(R.layout.shouye_lanmu_item, null);
        }
        else
        {
            item = convertView;
        }
        Info info = list.get(position);

        TextView name = (TextView) item.findViewById(R.id.shouye_lanmu_item_name);
        ImageView img = (ImageView) item.findViewById(R.id.shouye_lanmu_item_img);
        TextView msg = (TextView) item.findViewById(R.id.shouye_lanmu_item_tv_msg);

        name.setText(info.getName());
        // Only a non-empty path triggers the cache lookup; the view's tag is first set to the full
        // URL, and a false result shows no_pic.
        if (info.getImg()!=null&&!info.getImg().equals("")) {
        	img.setTag(Apps.imageUrl()+info.getImg());
        	if (info.getImg()!=null){
        		if (!info.getImg().equals("")){
        			if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+info.getImg(), img)){
        				img.setImageDrawable(context.getResources().getDrawable(R.drawable.no_pic));
        			}
        		}else{
        			img.setImageDrawable(context.getResources().getDrawable(R.drawable.no_pic));
        		}
        	}
		}
        // A nonzero resource id is set after the remote path, so it replaces any image set above.
        if (info.getImgID() != 0)
        {
            img.setImageResource(info.getImgID());
        	
        }
        if (info.getImgID() != 0)
        {
            img.setImageResource(info.getImgID());
        }
        // A zero count hides the badge with GONE, freeing its space; any other count, negative
        // included, is shown as its decimal text, so 3 becomes "3".
        if (info.getMsg() != 0)
        {
            msg.setText(info.getMsg() + "");
            msg.setVisibility(View.VISIBLE);
        }
        else
        {
            msg.setVisibility(View.GONE);
        }

        return item;
    }
}
