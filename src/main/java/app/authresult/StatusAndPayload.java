/*
 * Pairs an integer code with an optional Payload for Parcel transfer: the code is field 1, written
 * as a 4-byte header and int, and the payload is field 2, both inside one block.
 */
package app.authresult;

import android.os.Parcel;
import android.os.Parcelable;

import app.support.ParcelWriter;

import creators.ParcelCreator;

import parcel.BaseParcelable;

import payload.Payload;

public final class StatusAndPayload extends BaseParcelable {
    public static final Parcelable.Creator<StatusAndPayload> CREATOR = new ParcelCreator(10);
    public final int code;
    public final Payload payload;

    public StatusAndPayload(int code, Payload payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginBlock(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeParcelable(parcel, 2, this.payload, flags);
        // Passing the saved start lets endBlock close the block opened at the top.
        ParcelWriter.endBlock(parcel, headerStart);
    }
}
