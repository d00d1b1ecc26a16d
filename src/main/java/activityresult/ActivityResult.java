/*
 * Carries a result code and an optional Intent across a Parcel. The order is fixed: the int code,
 * then a 0/1 flag, then the Intent only when the flag is 1. CREATOR is a ParcelCreator of kind 0,
 * which calls the Parcel constructor.
 */
package activityresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(0);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent intent, int resultCode) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // A 0 flag means the writer had no Intent. Any other value reads one through
        // Intent.CREATOR, so this order must mirror writeToParcel.
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Any code other than RESULT_OK and RESULT_CANCELED is printed as its number.
        StringBuilder text = new StringBuilder("ActivityResult{resultCode=").append(this.resultCode != Activity.RESULT_OK ? this.resultCode != Activity.RESULT_CANCELED ? String.valueOf(this.resultCode) : "RESULT_CANCELED" : "RESULT_OK");
        text.append(", data=");
        text.append(this.data);
        text.append('}');
        return text.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeInt(this.resultCode);
        Intent intent = this.data;
        // Without the flag, the reader could not tell a null data from the start of Intent bytes.
        dest.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(dest, parcelableFlags);
        }
    }
}
