/*
 * One entry of a pack's stickers list, parcelled along with its pack. The constructor leaves size
 * at 0 until setSize is called. The parcel order must stay file name, emojis, size to match the
 * Parcel constructor.
 */
package com.ixlafen.romlikegifs.croliui.mrolientiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One file of a pack: a sticker, or a GIF of a collection, with its emojis and its size in bytes.
 */
public class Sroliksticker implements Parcelable {

    public String imageFileName;
    public List<String> emojis;
    /**
     * Zero unless setSize is called; the pack's getTotalSize adds these up.
     */
    public long size;

    public Sroliksticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    public Sroliksticker(Parcel in) {
        imageFileName = in.readString();
        // Builds a new list from the parcel, matching writeStringList in writeToParcel.
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sroliksticker> CREATOR = new Creator<Sroliksticker>() {
        @Override
        public Sroliksticker createFromParcel(Parcel in) {
            return new Sroliksticker(in);
        }

        @Override
        public Sroliksticker[] newArray(int size) {
            return new Sroliksticker[size];
        }
    };
}
