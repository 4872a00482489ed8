package com.ixlafen.romlikegifs.croliui.proliadapts;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlafen.romlikegifs.R;
import com.ixlafen.romlikegifs.UroliUtils.ProlikSplashVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the bundled emoji videos, each playing its raw resource.
 */
public class Orolikvid_adaptO extends RecyclerView.Adapter<Orolikvid_adaptO.VideoHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public Context context;
    /**
     * Starts as an empty list rather than null, so getItemCount works before setVideoIds is
     * called.
     */
    public List<Integer> videoIds = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public Orolikvid_adaptO(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setVideoIds(List<Integer> videoIds) {
        this.videoIds = videoIds;
        // The whole list is swapped, so the grid is told everything changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_video_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoHolder holder, int position) {
        holder.video.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + videoIds.get(position)));
        // Playback starts at bind time, for every cell as it is bound.
        holder.video.start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoIds.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ProlikSplashVideo video;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            // The cell layout must hold a ProlikSplashVideo with id video_cell; otherwise video
            // stays null and binding fails.
            video = itemView.findViewById(R.id.video_cell);
        }
    }
}
