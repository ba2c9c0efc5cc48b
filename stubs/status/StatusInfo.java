// Stand-in for the sign-in service's status details.
package status;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.BaseParcelable;

public class StatusInfo extends BaseParcelable {
    public static final Parcelable.Creator<StatusInfo> CREATOR = new Parcelable.Creator<StatusInfo>() {
        @Override
        public StatusInfo createFromParcel(Parcel parcel) {
            return new StatusInfo(parcel.readString());
        }

        @Override
        public StatusInfo[] newArray(int size) {
            return new StatusInfo[size];
        }
    };
    public final String message;

    public StatusInfo(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(message);
    }
}
