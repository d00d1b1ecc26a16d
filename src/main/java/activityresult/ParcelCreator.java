/*
 * One Parcelable.Creator shared by several types and chosen by kind: 0 builds ActivityResult, 1
 * builds IntentSenderRequest, and any other value builds ParcelImpl. newArray uses the same
 * mapping, so a kind must match the class whose CREATOR it is assigned to.
 */
package activityresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new ActivityResult(parcel);
            case 1:
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                return new IntentSenderRequest(parcel);
            default:
                return new ParcelImpl(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new ActivityResult[size];
            case 1:
                return new IntentSenderRequest[size];
            default:
                return new ParcelImpl[size];
        }
    }
}
