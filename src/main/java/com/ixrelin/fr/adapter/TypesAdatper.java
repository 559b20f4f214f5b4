/*
 * Lists Types entries as text rows in a RecyclerView, showing each entry's title. Taps are
 * reported through the adapter's item click listener with the tapped row's position.
 */
package com.ixrelin.fr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.fr.R;
import com.ixrelin.fr.models.Types;
import com.ixrelin.fr.utils.MyItemClickListener;

import java.util.List;

public class TypesAdatper extends RecyclerView.Adapter {
    private List<Types> list;
    /**
     * Handed to each ViewHolder at creation time, so it must be set before rows are built for
     * clicks to reach it.
     */
    private MyItemClickListener mItemClickListener;

    public TypesAdatper(List<Types> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_layout, parent, false);
        return new ViewHolder(v, mItemClickListener);

    }
    public void setOnItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Types types = list.get(position);

        // Runs on every bind because holders are reused across positions; the title replaces
        // whatever text the recycled row showed.
        vh.getTvType().setText(types.getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvType;
        MyItemClickListener mListener;


        public ViewHolder(View root, MyItemClickListener listener) {
            super(root);
            tvType = (TextView)root.findViewById(R.id.item_tv);
            mListener = listener;
            root.setOnClickListener(this);
        }
        public TextView getTvType() {
            return tvType;
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, not the one it had when bound.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
