/*
 * Fills the nine tab's navigation grid with one picture-and-title cell per Nav entry. A tap starts
 * NineGatherGoodsListActivity with the entry's title and tag as extras. NineGatherPresenterImpl
 * reads the tag back under intent_tag and sends it as the tag parameter of the goods request.
 */
package com.lanverix.shoppingguide.page.index.nine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.lanverix.shoppingguide.page.index.nine.bean.NineDataBean;

import java.util.List;

/** The nine tab's top navigation: a tap opens the gather list of that entry's tag. */
public class NineNavAdapter extends RecyclerView.Adapter<NineNavAdapter.Holder> {
    private final Context context;
    private final List<NineDataBean.Nav> navs;

    public NineNavAdapter(Context context, List<NineDataBean.Nav> navs) {
        this.context = context;
        this.navs = navs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_nine_nav, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // nav is final, so the listener, which is set again on every bind, opens the entry bound
        // now and not one that a recycled holder showed earlier.
        final NineDataBean.Nav nav = navs.get(position);
        holder.title.setText(nav.getTitle());
        DraweeImageLoader.loadImage(nav.getPic(), holder.pic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NineGatherGoodsListActivity.class);
                intent.putExtra("intent_title", nav.getTitle());
                // This key must match the one NineGatherPresenterImpl reads; if they differ, that
                // screen requests goods with an empty tag.
                intent.putExtra("intent_tag", nav.getTag());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // navs must not be null; it comes straight from NineDataBean.getNavs.
        return navs.size();
    }

    /**
     * Keeps the two views, so findViewById runs once per inflated cell.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            pic = (SuperDraweeView) itemView.findViewById(R.id.img_nine_nav_pic);
            title = (TextView) itemView.findViewById(R.id.tv_nine_nav_title);
        }
    }
}
