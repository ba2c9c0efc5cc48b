/*
 * Decodes incoming Binder transactions by code, reads each one's Parcelable arguments and checks
 * that nothing is left unread. Codes 3, 4, 6, 7 and 9 are read and then dropped; only code 8 acts
 * on its data, posting the decoded AuthResult to the session's handler.
 */
package app.authresult;

import android.os.Parcel;

import binder.BaseStub;
import binder.ParcelReader;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import dispatch.DispatchTask;

import session.AuthSession;

import status.StatusInfo;

public abstract class AuthServiceStub extends BaseStub {

    public AuthServiceStub(String name, int type) {
        super(name, type);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        // Code 5 and any unknown code fall through to return false, so no reply is written for
        // them.
        switch (code) {
            case 3:
                ParcelReader.readParcelable(parcel, StatusInfo.CREATOR);
                ParcelReader.readParcelable(parcel, ActivityResult.CREATOR);
                ParcelReader.verifyFullyRead(parcel);
                break;
            case 4:
                ParcelReader.readParcelable(parcel, Status.CREATOR);
                ParcelReader.verifyFullyRead(parcel);
                break;
            case 5:
            default:
                return false;
            case 6:
                ParcelReader.readParcelable(parcel, Status.CREATOR);
                ParcelReader.verifyFullyRead(parcel);
                break;
            case 7:
                ParcelReader.readParcelable(parcel, Status.CREATOR);
                ParcelReader.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelReader.verifyFullyRead(parcel);
                break;
            case 8:
                AuthResult info = (AuthResult) ParcelReader.readParcelable(parcel, AuthResult.CREATOR);
                ParcelReader.verifyFullyRead(parcel);
                // The cast only succeeds when the concrete subclass is an AuthSession; any other
                // subclass throws ClassCastException on code 8.
                AuthSession session = (AuthSession) this;
                // Posting moves the handling onto the handler's thread instead of running it on
                // the Binder thread.
                session.handler.post(new DispatchTask(session, info, 8, false));
                break;
            case 9:
                ParcelReader.readParcelable(parcel, StringListParcel.CREATOR);
                ParcelReader.verifyFullyRead(parcel);
                break;
        }
        // Every handled code, even one whose data is dropped, writes an empty success reply.
        reply.writeNoException();
        return true;
    }
}
