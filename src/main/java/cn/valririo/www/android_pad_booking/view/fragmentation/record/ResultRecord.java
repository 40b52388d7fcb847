/*
 * Carries a request code, a result code that starts at 0 and an optional result Bundle, and turns
 * them into a Parcel and back through CREATOR so the record can travel inside a Bundle or between
 * Android components.
 */
package cn.valririo.www.android_pad_booking.view.fragmentation.record;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于Fragmentation处理结果回传.
 */
public final class ResultRecord implements Parcelable {

    public int requestCode;
    public int resultCode = 0;
    public Bundle resultData;

    public ResultRecord() {
        super();
    }

    public static final Creator<ResultRecord> CREATOR = new Creator<ResultRecord>() {
        @Override
        public ResultRecord createFromParcel(Parcel in) {
            return new ResultRecord(in);
        }

        @Override
        public ResultRecord[] newArray(int size) {
            return new ResultRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order requestCode, resultCode, resultData, and the Parcel
        // constructor must read them back in exactly this order.
        dest.writeInt(this.requestCode);
        dest.writeInt(this.resultCode);
        dest.writeBundle(this.resultData);
    }

    protected ResultRecord(Parcel in) {
        this.requestCode = in.readInt();
        this.resultCode = in.readInt();
        this.resultData = in.readBundle(ResultRecord.class.getClassLoader());
    }


}
