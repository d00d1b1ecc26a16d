/*
 * Parcelable holder for an IntentSender with an optional Intent and two int flag fields. Fields
 * are written as sender, intent, flagsValues, flagsMask, and the Parcel constructor reads them
 * back in that order. CREATOR is a ParcelCreator of kind 1.
 */
package activityresult;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelCreator(1);
    public final Intent intent;
    public final IntentSender intentSender;
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRequest(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        IntentSender intentSender = parcel.readParcelable(IntentSender.class.getClassLoader());
        // checkNotNull throws if the sender read back is null, while a null intent is accepted as
        // it is.
        Intrinsics.checkNotNull(intentSender);
        this.intentSender = intentSender;
        this.intent = parcel.readParcelable(Intent.class.getClassLoader());
        this.flagsValues = parcel.readInt();
        this.flagsMask = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable(this.intentSender, i);
        dest.writeParcelable(this.intent, i);
        dest.writeInt(this.flagsValues);
        dest.writeInt(this.flagsMask);
    }
}
