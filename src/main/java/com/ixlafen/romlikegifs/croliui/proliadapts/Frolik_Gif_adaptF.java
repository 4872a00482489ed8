/*
 * RecyclerView adapter for one GIF collection: getItemCount follows the collection's stickers
 * list, and each bound cell is loaded through the static loadGif. Taps are forwarded, with the
 * holder's adapter position, to an optional listener. The pager screens share loadGif, so grid and
 * pager build the same asset URI.
 */
package com.ixlafen.romlikegifs.croliui.proliadapts;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;

/**
 * Grid cells of one GIF collection, each GIF played from assets/<identifier>/.
 */
public class Frolik_Gif_adaptF extends RecyclerView.Adapter<Frolik_Gif_adaptF.GifHolder> {

    public interface OnGifsItemClickListener {
        void onGifsItemClick(int position);
    }

    public Context context;
    public ProlikstivkerPC gifData;
    /**
     * May stay null; clicks are then ignored.
     */
    public OnGifsItemClickListener onGifsItemClickListener;

    // Both screens pass false for the last argument, which changes nothing here.
    public Frolik_Gif_adaptF(Context context, ProlikstivkerPC gifData, boolean flag) {
        this.context = context;
        this.gifData = gifData;
    }

    public void setOnGifsItemClickListener(OnGifsItemClickListener listener) {
        this.onGifsItemClickListener = listener;
    }

    /**
     * Plays the GIF at that position of the collection from assets/<identifier>/ in the view.
     */
    public static void loadGif(Context context, ProlikstivkerPC gifData, int position, ImageView view) {
        Uri gifUri = Uri.parse("file:///android_asset/" + gifData.identifier + "/" + gifData.stickers.get(position).imageFileName);
        Glide.with(context).asGif().load(gifUri).into(view);
    }

    @NonNull
    @Override
    public GifHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated root itself must be an ImageView, since onBindViewHolder casts itemView.
        return new GifHolder(LayoutInflater.from(context).inflate(R.layout.item_gif_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GifHolder holder, int position) {
        loadGif(context, gifData, position, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGifsItemClickListener != null) {
                    // The adapter position is read at click time rather than captured at bind
                    // time, so a cell that has moved reports where it is now.
                    onGifsItemClickListener.onGifsItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifData.stickers.size();
    }

    public static class GifHolder extends RecyclerView.ViewHolder {
        public GifHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
