/*
 * Shows pictures with check boxes and flips a picture's selected flag on tap. The selection lives
 * in the GoodsSelectedBean objects themselves, shared with whoever passed the list, and
 * getSelectedItems reads it back. The listener is told after each flip so the owner can react.
 */
package com.lanverix.shoppingguide.page.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.page.detail.bean.GoodsSelectedBean;

import java.util.ArrayList;
import java.util.List;

/** The poster maker's picture strip: a tap selects or deselects a picture. */
public class GoodsSharePosterMakeTopAdapter extends RecyclerView.Adapter<GoodsSharePosterMakeTopAdapter.PicHolder> {

    public interface OnSelectChangeListener {
        void onSelectChange();
    }

    private List<GoodsSelectedBean> data;
    private OnSelectChangeListener listener;

    public GoodsSharePosterMakeTopAdapter(List<GoodsSelectedBean> data) {
        // A null list becomes an empty one, so getItemCount and getSelectedItems never meet null.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without any notify call, so rows already on screen change only when the
     * caller notifies.
     */
    public void setNewData(ArrayList<GoodsSelectedBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<GoodsSelectedBean> getData() {
        return data;
    }

    /** The selected pictures in strip order. */
    public ArrayList<GoodsSelectedBean> getSelectedItems() {
        ArrayList<GoodsSelectedBean> selected = new ArrayList<>();
        for (GoodsSelectedBean bean : data) {
            if (bean.isSelected()) selected.add(bean);
        }
        return selected;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_share_poster_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        GoodsSelectedBean bean = data.get(position);
        // 3 dp corners, turned into pixels inside DraweeImageLoader.
        DraweeImageLoader.loadRoundImage(bean.getPicUrl(), holder.pic, 3f);
        holder.check.setChecked(bean.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so the click reaches the right
            // item even after rows shift.
            int pos = holder.getAdapterPosition();
            data.get(pos).setSelected(!data.get(pos).isSelected());
            // Rebinds just this row so its check box shows the new state.
            notifyItemChanged(pos);
            if (listener != null) listener.onSelectChange();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final CheckBox check;

        PicHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.img_poster_pick_pic);
            check = itemView.findViewById(R.id.checkbox_poster_pick);
        }
    }
}
