/*
 * Writes and reads ByteBlob in the SafeParcel layout: an object header with its size, then tagged
 * fields, where 1 is the version int and 2 is the byte array. writeBlob is the writer counterpart
 * of createFromParcel, and both must agree on the field ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ByteBlobCreator implements Parcelable.Creator<ByteBlob> {
    static void writeBlob(ByteBlob blob, Parcel dest, int flags) {
        // beginObjectHeader returns where the size placeholder sits; finishObjectHeader fills it
        // in once the fields are written.
        final int objectPosition = SafeParcelWriter.beginObjectHeader(dest);

        // VERSION field
        SafeParcelWriter.writeInt(dest, 1, blob.version);

        // Byte[] field
        SafeParcelWriter.writeByteArray(dest, 2, blob.getBytes(), false);

        // With the last argument false, writeByteArray above writes nothing for a null array, and
        // createFromParcel then leaves bytes null.
        SafeParcelWriter.finishObjectHeader(dest, objectPosition);
    }

    @Override
    public ByteBlob createFromParcel(Parcel source) {
        // The value returned is the position where this object ends, and the loop reads fields
        // until the cursor reaches it.
        int size = SafeParcelReader.validateObjectHeader(source);
        int version = 0;
        byte[] bytes = null;
        while (source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // VERSION field
                    version = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    // Byte[] field
                    bytes = SafeParcelReader.createByteArray(source, header);
                    break;
                default:
                    // Unknown field ids are skipped by their length, so data from a writer with
                    // more fields still parses.
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        // Ending past that position means a field's length ran over the object, which is reported
        // as a parse failure. Fields that never appear keep the defaults 0 and null.
        if (source.dataPosition() != size) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + size, source);
        }
        return new ByteBlob(version, bytes);
    }

    @Override
    public ByteBlob[] newArray(int size) {
        return new ByteBlob[size];
    }
}
