/*
 * Rebuilds a Feature from a SafeParcel-encoded Parcel. After validating the object header, it
 * reads field headers until the declared end of the object. Field id 1 fills the name, id 2 the
 * int oldVersion and id 3 the long version, and unknown ids are skipped. Fields that never appear
 * keep their defaults of null, 0 and -1.
 */
package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Create a {@link Feature} from a {@link Parcel}.
 */
public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String name = null;
        int oldVersion = 0;
        long version = -1;

        int safeParcelSize = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < safeParcelSize) {
            int param = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, param);
                    break;
                case 2:
                    oldVersion = SafeParcelReader.readInt(parcel, param);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, param);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, param);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, safeParcelSize);
        return new Feature(name, oldVersion, version);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
