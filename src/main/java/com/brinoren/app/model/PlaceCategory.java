/*
 * One place category with its id and name, plus two client-side ticks: selected is the committed
 * choice, tempSelected the one being edited in a picker until it is committed or dropped. It can
 * be passed through a Parcel, ticks included.
 */
package com.brinoren.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceCategory implements Parcelable {

    public static final Creator<PlaceCategory> CREATOR = new Creator<PlaceCategory>() {
        @Override
        public PlaceCategory createFromParcel(Parcel in) {
            return new PlaceCategory(in);
        }

        @Override
        public PlaceCategory[] newArray(int size) {
            return new PlaceCategory[size];
        }
    };
    private int id;
    private String name;
    private boolean selected;
    private boolean tempSelected;

    protected PlaceCategory(Parcel in) {
        // Same order as writeToParcel; each boolean travels as one byte.
        id = in.readInt();
        name = in.readString();
        selected = in.readByte() != 0;
        tempSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (tempSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTempSelected() {
        return tempSelected;
    }

    public void setTempSelected(boolean tempSelected) {
        this.tempSelected = tempSelected;
    }
}
