/*
 * Lists the merchants stored in the app's local cache under "merchants", showing each one's
 * corporate name and marking the current merchant. The list is read once in the constructor, so
 * later cache changes appear only if listData is replaced.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Convert;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class MerchantListAdapter extends BaseAdapter {
    public List<Map<String, Object>> listData;
    private Context context;

    public MerchantListAdapter(Context context) {
        this.context = context;
        // No null check follows, so getCount relies on the cache returning a list for this key.
        listData = MyApplication.getApplication().getLocalCache().getList("merchants");
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.merchant_list_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.businessName);
        TextView right = (TextView) convertView.findViewById(R.id.ic_right);

        // isCurrent is read from the map returned by Convert.convertMap, while the name below
        // comes from the unconverted entry.
        Map<String, Object> map = listData.get(position);
        map= Convert.convertMap(map);
        // "1" hides the arrow and disables the row. Both branches set visibility and enabled
        // state, so a recycled row never keeps the previous merchant's look.
        if (map.get("isCurrent").equals("1")){
            right.setVisibility(View.GONE);
            convertView.setEnabled(false);
        }else{
            right.setVisibility(View.VISIBLE);
            convertView.setEnabled(true);
        }
        tv.setText(listData.get(position).get("corporateName").toString());
        return convertView;
    }
}
