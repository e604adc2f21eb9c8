/*
 * Shows one level-1 category: its name as a title and its level-2 children in a three-column grid
 * of image and name cells. The category arrives as a serialized fragment argument set by
 * newInstance, and an inline adapter reads the children list captured when the view is created.
 */
package com.lanverix.shoppingguide.page.index.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.lanverix.shoppingguide.page.index.category.bean.CategoryLevel2;

import java.util.ArrayList;
import java.util.List;

/**
 * A level-1 category's page: its name over a grid of its level-2 categories (image and name).
 */
public class CategoryLevel2Fragment extends Fragment {

    private static final String ARG_CATEGORY = "category";

    /**
     * The category goes into the arguments bundle, which the framework restores when it recreates
     * the fragment, so the page needs no other state.
     */
    public static CategoryLevel2Fragment newInstance(CategoryLevel1 category) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATEGORY, category);
        CategoryLevel2Fragment fragment = new CategoryLevel2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_level2, container, false);
        // Needs the arguments set by newInstance; a fragment created any other way has none.
        CategoryLevel1 category = (CategoryLevel1) getArguments().getSerializable(ARG_CATEGORY);
        ((TextView) view.findViewById(R.id.tv_category_level2_title)).setText(category.getName());
        // Null children become an empty list, so the grid shows no cells instead of failing in
        // getItemCount.
        final List<CategoryLevel2> items = category.getChildren() == null
                ? new ArrayList<CategoryLevel2>() : category.getChildren();
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_category_level2);
        // Three columns: e.g. seven children fill rows of 3, 3 and 1.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler.setAdapter(new RecyclerView.Adapter<ItemHolder>() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category_level2, parent, false));
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, int position) {
                // Positions run from 0 to items.size() - 1, matching getItemCount.
                CategoryLevel2 item = items.get(position);
                holder.name.setText(item.getName());
                // A null or empty image address skips loading; the name is still set.
                if (!TextUtils.isEmpty(item.getImage())) {
                    DraweeImageLoader.loadImage(item.getImage(), holder.image);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return view;
    }

    /**
     * Caches the cell's name and image views so binding skips findViewById.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final SuperDraweeView image;

        ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_category_level2_name);
            image = (SuperDraweeView) itemView.findViewById(R.id.img_category_level2);
        }
    }
}
