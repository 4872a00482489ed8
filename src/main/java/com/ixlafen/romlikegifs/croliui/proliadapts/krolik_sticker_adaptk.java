/*
 * RecyclerView adapter for a sticker pack grid. Each cell is sized and padded from constructor
 * values, then Glide fills it from the URI that StickerUtils.buildAssetUri makes from the pack
 * identifier and the file name.
 */
package com.ixlafen.romlikegifs.croliui.proliadapts;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.croliui.mrolientiy.ProlikstivkerPC;

import sticker.util.StickerUtils;

/**
 * Grid cells of a sticker pack, each read through the content provider; the error image stands in
 * for a sticker that can't be read.
 */
public class krolik_sticker_adaptk extends RecyclerView.Adapter<krolik_sticker_adaptk.StickerHolder> {

    public LayoutInflater inflater;
    /**
     * Drawable resource that Glide shows when a load fails.
     */
    public int errorResource;
    /**
     * Width and height of every cell, in pixels, applied when the cell is created.
     */
    public int cellSize;
    public int cellPadding;
    public ProlikstivkerPC stickerPack;

    public krolik_sticker_adaptk(LayoutInflater inflater, int errorResource, int cellSize, int cellPadding, ProlikstivkerPC stickerPack) {
        this.inflater = inflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.stickerPack = stickerPack;
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = (ImageView) inflater.inflate(R.layout.item_sticker_cell, parent, false);
        // Overrides the layout's size on each new cell so all cells match cellSize. The inflated
        // root must be an ImageView with layout params, which passing parent to inflate supplies.
        image.getLayoutParams().width = cellSize;
        image.getLayoutParams().height = cellSize;
        image.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return new StickerHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        // Glide is tied to the inflater's context; position indexes stickers directly.
        Glide.with(inflater.getContext())
                .load(StickerUtils.buildAssetUri(stickerPack.identifier, stickerPack.stickers.get(position).imageFileName))
                .error(errorResource)
                .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return stickerPack.stickers.size();
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public StickerHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
