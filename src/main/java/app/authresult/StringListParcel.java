/*
 * Carries a list of strings and a tag string across Binder as fields 1 and 2 of one block.
 */
package app.authresult;

import android.os.Parcel;
import android.os.Parcelable;

import app.support.ParcelWriter;

import creators.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

import parcel.BaseParcelable;

public final class StringListParcel extends BaseParcelable {
    public static final Parcelable.Creator<StringListParcel> CREATOR = new ParcelCreator(9);
    /**
     * Raw List, filled from the constructor's ArrayList; it may be null.
     */
    public final List stringList;

    public final String tag;

    public StringListParcel(String tag, ArrayList stringList) {
        this.stringList = stringList;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginBlock(parcel, 20293);
        List list = this.stringList;
        // A null list is left out entirely rather than written empty, so a reader finds no field
        // 1.
        if (list != null) {
            // A nested block wraps the list so endBlock can close it after writeStringList has
            // written a variable number of strings.
            int listStart = ParcelWriter.beginBlock(parcel, 1);
            parcel.writeStringList(list);
            ParcelWriter.endBlock(parcel, listStart);
        }
        ParcelWriter.writeString(parcel, 2, this.tag);
        ParcelWriter.endBlock(parcel, headerStart);
    }
}
