/*
 * Bundles an integer code with an optional StatusInfo and Options for transfer in a Parcel, using
 * the same numbered-field block layout as the other result types here.
 */
package app.authresult;

import android.os.Parcel;
import android.os.Parcelable;

import app.support.ParcelWriter;

import creators.ParcelCreator;

import parcel.BaseParcelable;

import payload.Options;

import status.StatusInfo;

public final class AuthResult extends BaseParcelable {
    public static final Parcelable.Creator<AuthResult> CREATOR = new ParcelCreator(11);
    public final StatusInfo account;
    public final int code;

    public final Options options;

    public AuthResult(int code, StatusInfo account, Options options) {
        this.code = code;
        this.account = account;
        this.options = options;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginBlock(parcel, 20293);
        // The code is field 1, a 4-byte header followed by the int; account and options follow as
        // fields 2 and 3, in that order.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeParcelable(parcel, 2, this.account, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.options, flags);
        // Closes the block using the start position saved when it was opened.
        ParcelWriter.endBlock(parcel, headerStart);
    }
}
