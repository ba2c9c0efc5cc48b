/*
 * Writes the field-and-size format that ParcelCreator reads back. A block is opened with
 * beginBlock, filled, then closed with endBlock, which patches its size in place.
 */
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes numbered fields. Each field has a header of two ints, its number and the size of what
 * follows. A block is a field whose size endBlock fills in; 20293 opens a parcel's outer block.
 * A null parcelable or string leaves its field out.
 */
public final class ParcelWriter {
    /** Returns where the block's contents start. */
    public static int beginBlock(Parcel parcel, int field) {
        writeHeader(parcel, field, 0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int field, int size) {
        parcel.writeInt(field);
        parcel.writeInt(size);
    }

    public static void endBlock(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size int sits just before start, because start is taken right after the header's two
        // ints. Example: a header at 0 to 8 and an 8-byte body give start 8 and end 16, so 8 is
        // written at position 4.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        // Restoring end lets later fields follow the block. Blocks can nest because each keeps its
        // own start.
        parcel.setDataPosition(end);
    }

    public static void writeParcelable(Parcel parcel, int field, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginBlock(parcel, field);
        value.writeToParcel(parcel, flags);
        endBlock(parcel, start);
    }

    public static void writeString(Parcel parcel, int field, String value) {
        if (value == null) {
            return;
        }
        int start = beginBlock(parcel, field);
        parcel.writeString(value);
        endBlock(parcel, start);
    }
}
