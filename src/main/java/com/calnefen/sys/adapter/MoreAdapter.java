/*
 * Builds the rows of a "more" menu from StaticDatas.getMoreData. The data is round-tripped through
 * Gson into plain maps, so rows read "title" and "iconIndex" by key. A row with an empty title
 * renders as a blank divider from a separate layout; every other row shows its title and an icon
 * picked from icons.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class MoreAdapter extends BaseAdapter {
    /**
     * Indexed by each row's iconIndex: "1" gives icons[1], which is R.drawable.gonglue. An index
     * outside 0 to 8 throws.
     */
    private int[] icons = {R.drawable.share, R.drawable.gonglue, R.drawable.pruoduce, R.drawable.honor, R.drawable.contact, R.drawable.ic_right, R.drawable.about, R.drawable.feedback, R.drawable.service};
    private Gson gson = new Gson();
    /**
     * Serialising to JSON and parsing back as a raw List turns each MorePageDto into a map keyed
     * by its serialised field names.
     */
    private List<Map<String, Object>> listData = gson.fromJson(gson.toJson(StaticDatas.getMoreData()), List.class);
    private LayoutInflater inflater;

    public MoreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled divider row has no title view, so a titled row inflates its own layout.
        if (view == null || view.findViewById(R.id.text1) == null)
            view = inflater.inflate(R.layout.myaccount_list_2_layout3, parent, false);

        Map<String, Object> map = listData.get(position);
        TextView titleView = (TextView) view.findViewById(R.id.text1);
        ImageView imgView = (ImageView) view.findViewById(R.id.image1);
        // A divider row is inflated fresh on every call, so the titled view looked up above is
        // discarded for it.
        if (map.get("title").equals("")) {
            view = inflater.inflate(R.layout.listitemone, parent, false);
            TextView titleView1 = (TextView) view.findViewById(R.id.tv_txt1);
            titleView1.setText("");
        } else {
            titleView.setText(map.get("title").toString());
            // parseInt reads the string stored under iconIndex; the divider's "-1" is never
            // parsed, because its empty title sends it down the other branch.
            imgView.setImageResource(icons[Integer.parseInt(map.get("iconIndex").toString())]);
        }
        return view;
    }
}
