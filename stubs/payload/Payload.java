// Stand-in for the sign-in service's result payload.
package payload;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.BaseParcelable;

public class Payload extends BaseParcelable {
    public static final Parcelable.Creator<Payload> CREATOR = new Parcelable.Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel parcel) {
            return new Payload(parcel.createByteArray());
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };
    public final byte[] data;

    public Payload(byte[] data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(data);
    }
}
