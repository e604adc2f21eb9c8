/*
 * Shows goods rows (picture, title, price, optional coupon) from its own copy of the data. In edit
 * mode, each row shows a checkbox and a tap toggles the goods id in the selection set. Every
 * setter rebinds the whole list with notifyDataSetChanged, and onBindViewHolder redraws the
 * checkbox from that set.
 */
package com.lanverix.shoppingguide.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.model.GoodsBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The goods list of every screen; in edit mode (favourites) each item has a checkbox. */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsViewHolder> {
    private final Context context;
    /**
     * The adapter's own list; the constructor and setNewData copy into it instead of keeping the
     * caller's list.
     */
    private final List<GoodsBean> data = new ArrayList<>();
    /**
     * Goods ids, not positions, so the selection follows goods across reloads. LinkedHashSet drops
     * duplicates and keeps tap order.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private boolean editMode;

    public GoodsListAdapter(Context context, List<GoodsBean> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Replaces every item. The selection set is left as it is, so ids chosen before the reload
     * stay selected.
     */
    public void setNewData(List<GoodsBean> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changes made through it show only after the next notify
     * call.
     */
    public List<GoodsBean> getData() {
        return data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode empties the selection; entering it keeps whatever was set.
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /** Ids of the checked goods. */
    public Set<String> getSelected() {
        // The live set, so callers see later taps and may change it directly.
        return selected;
    }

    public void setSelected(Collection<String> ids) {
        selected.clear();
        if (ids != null) {
            selected.addAll(ids);
        }
        notifyDataSetChanged();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, int position) {
        final GoodsBean goods = data.get(position);
        holder.title.setText(goods.getTitle());
        holder.price.setText(context.getString(R.string.goods_price, goods.getPrice()));
        // The coupon shows only when the value is non-empty and not the exact string "0". For
        // example, "5" shows it, while "" and "0" hide it.
        boolean hasCoupon = !TextUtils.isEmpty(goods.getQuan_price()) && !"0".equals(goods.getQuan_price());
        holder.coupon.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        holder.coupon.setText(context.getString(R.string.goods_coupon, goods.getQuan_price()));
        DraweeImageLoader.loadRoundImage(goods.getPic(), holder.pic, 4f);
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind, because recycled holders keep the checkbox state of the row they
        // showed before.
        holder.checkBox.setChecked(selected.contains(goods.getId()));
        // Outside edit mode the listener is set to null, which clears a toggle listener left on a
        // recycled holder.
        holder.itemView.setOnClickListener(editMode ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set.remove returns false when the id was absent. One tap therefore removes a
                // selected id or adds an unselected one.
                if (!selected.remove(goods.getId())) {
                    selected.add(goods.getId());
                }
                // Only this row's checkbox is updated, with no full rebind.
                holder.checkBox.setChecked(selected.contains(goods.getId()));
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks the row's views up once per holder so binding does not search the view tree again.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView title;
        final TextView price;
        final TextView coupon;
        final CheckBox checkBox;

        GoodsViewHolder(View itemView) {
            super(itemView);
            pic = (SuperDraweeView) itemView.findViewById(R.id.img_goods_pic);
            title = (TextView) itemView.findViewById(R.id.tv_goods_title);
            price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            coupon = (TextView) itemView.findViewById(R.id.tv_goods_coupon);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_goods);
        }
    }
}
