// Stand-in for the sign-in service's request options.
package payload;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.BaseParcelable;

public class Options extends BaseParcelable {
    public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel parcel) {
            return new Options(parcel.readString());
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };
    public final String serverClientId;

    public Options(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(serverClientId);
    }
}
