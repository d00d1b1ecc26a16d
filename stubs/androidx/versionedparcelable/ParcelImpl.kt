package androidx.versionedparcelable

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for androidx.versionedparcelable.ParcelImpl (Google Maven only): keeps the bytes it
 * was read from and writes them back unchanged.
 */
open class ParcelImpl(parcel: Parcel) : Parcelable {
    private val bytes: ByteArray? = parcel.createByteArray()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(bytes)
    }
}
