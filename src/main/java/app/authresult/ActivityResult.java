/*
 * Carries an activity's result code, request code and optional Intent across a Binder call,
 * written as numbered fields inside one block that ParcelWriter opens and closes.
 */
package app.authresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.support.ParcelWriter;

import creators.ParcelCreator;

import parcel.BaseParcelable;

public final class ActivityResult extends BaseParcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(8);
    public final Intent data;
    public final int resultCode;
    public final int requestCode;

    public ActivityResult(int resultCode, int requestCode, Intent intent) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be handed to endBlock at the end, or the block opened
        // for this object is never closed.
        int headerStart = ParcelWriter.beginBlock(parcel, 20293);
        // Each int field gets a header with its field number and a size of 4 bytes, then the
        // 4-byte value itself.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.resultCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.requestCode);
        // The Intent follows as field 3, with the caller's flags passed on.
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags);
        ParcelWriter.endBlock(parcel, headerStart);
    }
}
