/*
 * Plain data holder for one pack, built by the content provider from contents.json and passed
 * between screens as a Parcelable. The first constructor takes the pack's own fields. The links
 * and the stickers list are set afterwards through setters, so they stay null until then. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.ixlafen.romlikegifs.croliui.mrolientiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A pack as the content provider lists it: a GIF collection, or a sticker pack for WhatsApp.
 */
public class ProlikstivkerPC implements Parcelable {

    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String imageDataVersion;
    /**
     * Sent to readers as 1 or 0 in the provider's no-cache column.
     */
    public boolean avoidCache;
    public String androidPlayStoreLink;
    public String iosAppDownloadLink;
    /**
     * Null until setStickers runs; getTotalSize needs it non-null.
     */
    public List<Sroliksticker> stickers;

    public ProlikstivkerPC(String identifier, String name, String publisher, String trayImageFile, String imageDataVersion, boolean avoidCache) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
    }

    public ProlikstivkerPC(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        imageDataVersion = in.readString();
        // The boolean travels as one byte, written as 1 for true, so any nonzero byte reads back
        // as true.
        avoidCache = in.readByte() != 0;
        androidPlayStoreLink = in.readString();
        iosAppDownloadLink = in.readString();
        // Rebuilds each sticker through its CREATOR, matching writeTypedList in writeToParcel.
        stickers = in.createTypedArrayList(Sroliksticker.CREATOR);
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setIosAppDownloadLink(String iosAppDownloadLink) {
        this.iosAppDownloadLink = iosAppDownloadLink;
    }

    public void setStickers(List<Sroliksticker> stickers) {
        this.stickers = stickers;
    }

    /**
     * Bytes of all the pack's files, as read through the provider.
     */
    public long getTotalSize() {
        // Example: sizes 100, 250 and 0 give 350; an empty list gives 0.
        long total = 0;
        for (Sroliksticker sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(imageDataVersion);
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeString(androidPlayStoreLink);
        dest.writeString(iosAppDownloadLink);
        // Written last because the Parcel constructor reads it last.
        dest.writeTypedList(stickers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProlikstivkerPC> CREATOR = new Creator<ProlikstivkerPC>() {
        @Override
        public ProlikstivkerPC createFromParcel(Parcel in) {
            return new ProlikstivkerPC(in);
        }

        @Override
        public ProlikstivkerPC[] newArray(int size) {
            return new ProlikstivkerPC[size];
        }
    };
}
