package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import a7.ParcelReader;

/**
 * Create a {@link Feature} from a {@link Parcel}.
 */
public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String name = null;
        int oldVersion = 0;
        // Values kept when a field is absent: null name, old version 0, version -1.
        long version = -1;

        int safeParcelSize = ParcelReader.validateObjectHeader(parcel);
        // Fields are read by id until the end offset returned by the header check. Unknown ids are
        // skipped rather than failing, so extra fields are tolerated.
        while (parcel.dataPosition() < safeParcelSize) {
            int param = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(param)) {
                case 1:
                    name = ParcelReader.createString(parcel, param);
                    break;
                case 2:
                    oldVersion = ParcelReader.readInt(parcel, param);
                    break;
                case 3:
                    version = ParcelReader.readLong(parcel, param);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, param);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, safeParcelSize);
        return new Feature(name, oldVersion, version);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
