/*
 * Adapter for the personal page's three grids; PersonalCenterPresenterImpl.fillGrid builds it only
 * for non-empty lists.
 */
package com.lanverix.shoppingguide.page.index.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.page.index.personal.bean.PersonalConfigBean.GridItem;

import java.util.List;

/** One icon + name cell per entry of a personal page grid. */
public class PersonalGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<GridItem> items;

    public PersonalGridAdapter(Context context, List<GridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and both views are looked up again on every call.
        // The previous item's name is overwritten, and the new icon is handed to
        // DraweeImageLoader.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_personal_grid, parent, false);
        GridItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_personal_grid_name)).setText(item.getName());
        DraweeImageLoader.loadImage(item.getIcon(), (SuperDraweeView) view.findViewById(R.id.img_personal_grid_icon));
        return view;
    }
}
