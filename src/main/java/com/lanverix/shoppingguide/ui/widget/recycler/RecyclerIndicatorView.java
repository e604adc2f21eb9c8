/*
 * Lists rounds horizontally through a built-in adapter over its own copy of the round list.
 * selectedIndex decides the highlight, and every change to it rebinds all items and scrolls to the
 * index when it is in range. A tap selects the tapped item first and then tells the listener its
 * position.
 */
package com.lanverix.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.model.RushBuyRoundBean;

import java.util.ArrayList;
import java.util.List;

/** A horizontal row of rounds (time + state); the selected one is highlighted; a tap tells the listener. */
public class RecyclerIndicatorView extends RecyclerView {

    public interface OnIndicatorClickListener {
        void onIndicatorClick(int position);
    }

    /**
     * Owned copy; setRounds clears it and copies the caller's list in.
     */
    private final List<RushBuyRoundBean> rounds = new ArrayList<>();
    /**
     * May be out of range, for example -1; then no item matches and none is highlighted.
     */
    private int selectedIndex;
    private OnIndicatorClickListener listener;

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is created.
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ddq_round_indicator, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                RushBuyRoundBean round = rounds.get(position);
                boolean selected = position == selectedIndex;
                TextView time = (TextView) holder.itemView.findViewById(R.id.tv_round_time);
                TextView state = (TextView) holder.itemView.findViewById(R.id.tv_round_state);
                time.setText(round.getRound_show());
                state.setText(round.getState_text());
                // Time and state share one colour, resolved from the selected or normal resource.
                int text = ContextCompat.getColor(getContext(), selected ? R.color.ddq_indicator_text_selected : R.color.ddq_indicator_text);
                time.setTextColor(text);
                state.setTextColor(text);
                holder.itemView.setSelected(selected);
                // The background is set on every bind, so a recycled item that was selected is
                // reset to transparent.
                holder.itemView.setBackgroundResource(selected ? R.color.ddq_indicator_selected : android.R.color.transparent);
                holder.itemView.setOnClickListener(v -> {
                    // Read at click time rather than from the bind position, so the value matches
                    // the adapter even after items shift. It is -1 when the holder has no
                    // position, which selects nothing.
                    int pos = holder.getAdapterPosition();
                    setSelectedIndex(pos);
                    if (listener != null) {
                        listener.onIndicatorClick(pos);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rounds.size();
            }
        });
    }

    public void setRounds(List<? extends RushBuyRoundBean> list, int selected) {
        rounds.clear();
        rounds.addAll(list);
        // Also triggers the rebind that shows the new list.
        setSelectedIndex(selected);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every item so the old highlight is cleared as the new one is drawn.
        getAdapter().notifyDataSetChanged();
        // Scrolling is skipped for out-of-range indexes such as -1.
        if (index >= 0 && index < rounds.size()) {
            scrollToPosition(index);
        }
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }
}
