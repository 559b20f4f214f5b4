/*
 * Shows Clothe items as images in a RecyclerView, loading each picture from the API base URL
 * joined with the item's image path. A tap on a row goes through its ViewHolder to the listener
 * set on the adapter, along with the row's adapter position.
 */
package com.ixrelin.fr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelin.fr.R;
import com.ixrelin.fr.models.Clothe;
import com.ixrelin.fr.utils.Contants;
import com.ixrelin.fr.utils.ImageLoader;
import com.ixrelin.fr.utils.MyItemClickListener;

import java.util.List;

public class ClothesAdatper extends RecyclerView.Adapter {
    private List<Clothe> list;
    /**
     * Each ViewHolder copies this when it is created, so set it before the RecyclerView builds its
     * rows; a later change does not reach holders that already exist.
     */
    private MyItemClickListener mItemClickListener;


    public ClothesAdatper(List<Clothe> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_fit_item, parent, false);
        return new ViewHolder(v, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Clothe clothe = list.get(position);

        // Holders are reused, so the image is set again on every bind rather than once in the
        // constructor.
        ImageLoader.getInstance().displayImage(Contants.URL + clothe.getImg_url(), vh.getImgView());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imgView;

        MyItemClickListener mListener;
        public ViewHolder(View root, MyItemClickListener listener) {
            super(root);
            imgView = (ImageView)root.findViewById(R.id.img_fit_clothes);
            mListener = listener;
            root.setOnClickListener(this);
        }
        public ImageView getImgView() {
            return imgView;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can differ from the bound
            // position after the list changes.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
