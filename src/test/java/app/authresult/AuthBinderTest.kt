/*
 * Robolectric tests for the auth parcels and AuthSession's binder. Round trips write a parcelable,
 * rewind, and read it back through its CREATOR to check that each field returns, and a hand-built
 * parcel shows that unknown fields are skipped. transact builds calls the way a remote caller
 * would, with the interface token first. The binder tests check which codes the session accepts,
 * that only code 8 keeps a result, and that this result appears only after the main looper runs.
 */
package app.authresult

import android.app.Activity
import android.content.Intent
import android.os.BadParcelableException
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import app.support.ParcelWriter
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payload.Options
import payload.Payload
import session.AuthSession
import status.StatusInfo

@RunWith(RobolectricTestRunner::class)
class AuthBinderTest {
    /**
     * The session is built on the main looper, so the code-8 result is not seen until the test
     * idles that looper.
     */
    private val session = AuthSession(Looper.getMainLooper())

    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Rewinding to 0 is needed; otherwise reading would start after the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    @Test
    fun parcelsReadBackThroughTheirCreators() {
        val activity = roundTrip(ActivityResult(Activity.RESULT_OK, 7, Intent("open").putExtra("k", "v")), ActivityResult.CREATOR)
        assertEquals(listOf(Activity.RESULT_OK, 7, "open", "v"),
            listOf(activity.resultCode, activity.requestCode, activity.data.action, activity.data.getStringExtra("k")))
        val auth = roundTrip(AuthResult(3, StatusInfo("ok"), Options("client")), AuthResult.CREATOR)
        assertEquals(listOf(3, "ok", "client"), listOf(auth.code, auth.account.message, auth.options.serverClientId))
        val status = roundTrip(StatusAndPayload(5, Payload(byteArrayOf(1, 2))), StatusAndPayload.CREATOR)
        assertEquals(5, status.code)
        assertArrayEquals(byteArrayOf(1, 2), status.payload.data)
        val list = roundTrip(StringListParcel("tag", arrayListOf("a", "b")), StringListParcel.CREATOR)
        assertEquals(listOf("a", "b"), list.stringList)
        assertEquals("tag", list.tag)
    }

    @Test
    fun nullListAndTagLeaveTheirFieldsOutAndEmptyListStays() {
        val parcel = Parcel.obtain()
        StringListParcel(null, null).writeToParcel(parcel, 0)
        // Eight bytes is just the outer marker and its size, because both null fields were left
        // out.
        assertEquals(8, parcel.dataSize())
        parcel.setDataPosition(0)
        val empty = StringListParcel.CREATOR.createFromParcel(parcel)
        assertNull(empty.stringList)
        assertNull(empty.tag)
        // An empty list, unlike null, is written and reads back as an empty list.
        assertEquals(emptyList<String>(), roundTrip(StringListParcel(null, arrayListOf<String>()), StringListParcel.CREATOR).stringList)
    }

    @Test
    fun unknownFieldIsSkipped() {
        val parcel = Parcel.obtain()
        val start = ParcelWriter.beginBlock(parcel, 20293)
        // Field 1 carries the int 9, with a 4-byte size written by hand.
        ParcelWriter.writeHeader(parcel, 1, 4)
        parcel.writeInt(9)
        // Field 7 is unknown to StatusAndPayload's creator, and its size of 8 lets the reader jump
        // over the long.
        ParcelWriter.writeHeader(parcel, 7, 8)
        parcel.writeLong(123L)
        ParcelWriter.writeParcelable(parcel, 2, Payload(byteArrayOf(4)), 0)
        ParcelWriter.endBlock(parcel, start)
        parcel.setDataPosition(0)
        val read = StatusAndPayload.CREATOR.createFromParcel(parcel)
        assertEquals(9, read.code)
        assertArrayEquals(byteArrayOf(4), read.payload.data)
    }

    private fun transact(code: Int, vararg args: Parcelable): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(AuthSession.DESCRIPTOR)
        for (arg in args) {
            // Each argument is preceded by 1, the usual binder marker for a parcelable that is
            // present.
            data.writeInt(1)
            arg.writeToParcel(data, 0)
        }
        data.setDataPosition(0)
        val reply = Parcel.obtain()
        assertTrue(session.transact(code, data, reply, 0))
        reply.setDataPosition(0)
        // readException throws here if the session answered with an exception instead of a plain
        // reply.
        reply.readException()
        return reply
    }

    @Test
    fun sessionReadsEachCallAndKeepsTheResultOfCode8() {
        transact(3, StatusInfo("s"), ActivityResult(0, 1, null))
        transact(4, Status(8))
        transact(6, Status(9))
        transact(7, Status(0), GoogleSignInAccount("a@b.c"))
        transact(9, StringListParcel("t", arrayListOf("x")))
        transact(8, AuthResult(2, StatusInfo("done"), null))
        // Code 8 stores its result through the main looper, so the result is still null before the
        // looper is idled.
        assertNull(session.result)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("done", session.result.account.message)
        // asBinder on a proxy built around the session returns that same session.
        assertSame(session, AuthServiceProxy(session, AuthSession.DESCRIPTOR, 0).asBinder())
    }

    @Test
    fun code5UnknownCodesAndLeftOverBytesAreRefused() {
        for (code in listOf(5, 40)) {
            val data = Parcel.obtain()
            data.writeInterfaceToken(AuthSession.DESCRIPTOR)
            data.setDataPosition(0)
            val reply = Parcel.obtain()
            // Codes 5 and 40 are refused: transact returns false and writes nothing to the reply.
            assertFalse(session.transact(code, data, reply, 0))
            assertEquals(0, reply.dataSize())
        }
        val data = Parcel.obtain()
        data.writeInterfaceToken(AuthSession.DESCRIPTOR)
        data.writeInt(1)
        Status(1).writeToParcel(data, 0)
        // The extra int is left over after the Status. The session refuses leftover bytes and
        // sends back a BadParcelableException, which readException rethrows.
        data.writeInt(77)
        data.setDataPosition(0)
        val reply = Parcel.obtain()
        session.transact(4, data, reply, 0)
        reply.setDataPosition(0)
        assertThrows(BadParcelableException::class.java) { reply.readException() }
    }
}
