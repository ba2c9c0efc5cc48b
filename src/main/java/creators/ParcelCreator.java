/*
 * Parses the ParcelWriter format for four parcel kinds chosen at construction. createFromParcel
 * checks the outer marker, then walks each field header up to the block's end. For each field it
 * lets readField decode the fields this kind knows into a four-slot array, and it then builds the
 * object for the kind from that array. Absent fields stay null, and intAt turns a missing int into
 * 0.
 */
package creators;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import app.authresult.ActivityResult;
import app.authresult.AuthResult;
import app.authresult.StatusAndPayload;
import app.authresult.StringListParcel;

import java.util.ArrayList;

import payload.Options;
import payload.Payload;
import status.StatusInfo;

/**
 * Reads back what ParcelWriter wrote: 8 ActivityResult, 9 StringListParcel, 10 StatusAndPayload,
 * 11 AuthResult. Fields are met by number; one this reader does not know is skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (parcel.readInt() != 20293) {
            throw new BadParcelableException("Expected the outer block 20293");
        }
        // The size counts from just after itself, so adding the position reached after reading it
        // gives the block's end.
        int end = parcel.readInt() + parcel.dataPosition();
        Object[] fields = new Object[4];
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // next is computed before the field is read, so the loop can jump past the field
            // whether readField consumed all of it, part of it or none of it.
            int next = parcel.readInt() + parcel.dataPosition();
            // Field numbers of 4 and above are skipped without being read; the test's field 7,
            // holding an 8-byte long, is passed over this way.
            if (field < fields.length) {
                fields[field] = readField(field, parcel);
            }
            parcel.setDataPosition(next);
        }
        // Leaving the parcel at end lets a caller read whatever follows the block.
        parcel.setDataPosition(end);
        // Any kind other than 8, 9 or 10 builds an AuthResult, and newArray does the same.
        switch (kind) {
            case 8:
                return new ActivityResult(intAt(fields, 1), intAt(fields, 2), (Intent) fields[3]);
            case 9:
                return new StringListParcel((String) fields[2], (ArrayList) fields[1]);
            case 10:
                return new StatusAndPayload(intAt(fields, 1), (Payload) fields[2]);
            default:
                return new AuthResult(intAt(fields, 1), (StatusInfo) fields[2], (Options) fields[3]);
        }
    }

    private Object readField(int field, Parcel parcel) {
        // Field numbers reaching here are below 4, so kind times 10 plus field names each pair
        // uniquely. For example, kind 9 with field 1 gives 91, its string list.
        switch (kind * 10 + field) {
            case 91:
                return parcel.createStringArrayList();
            case 92:
                return parcel.readString();
            case 83:
                return Intent.CREATOR.createFromParcel(parcel);
            case 102:
                return Payload.CREATOR.createFromParcel(parcel);
            case 112:
                return StatusInfo.CREATOR.createFromParcel(parcel);
            case 113:
                return Options.CREATOR.createFromParcel(parcel);
            case 81: case 82: case 101: case 111:
                return parcel.readInt();
            default:
                return null;
        }
    }

    private static int intAt(Object[] fields, int field) {
        return fields[field] == null ? 0 : (Integer) fields[field];
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 8:
                return new ActivityResult[size];
            case 9:
                return new StringListParcel[size];
            case 10:
                return new StatusAndPayload[size];
            default:
                return new AuthResult[size];
        }
    }
}
