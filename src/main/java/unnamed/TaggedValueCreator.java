/*
 * SafeParcel writer and reader for TaggedValue, with field 1 the code and field 2 the tag;
 * writeTaggedValue and createFromParcel must agree on these ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TaggedValueCreator implements Parcelable.Creator<TaggedValue> {

    static void writeTaggedValue(TaggedValue entry, Parcel dest, int flags) {
        final int objectPosition = SafeParcelWriter.beginObjectHeader(dest);

        // Code field
        SafeParcelWriter.writeInt(dest, 1, entry.code);

        // Tag field
        SafeParcelWriter.writeString(dest, 2, entry.tag, false);

        // With the last argument false, writeString above writes nothing for a null tag, and
        // createFromParcel then leaves tag at its default null.
        SafeParcelWriter.finishObjectHeader(dest, objectPosition);
    }

    @Override
    public TaggedValue createFromParcel(Parcel source) {
        // The value returned is the position where this object ends, and the loop reads fields
        // until the cursor reaches it.
        int size = SafeParcelReader.validateObjectHeader(source);
        int code = 0;
        String tag = null;

        while (source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Code field
                    code = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    // Tag field
                    tag = SafeParcelReader.createString(source, header);
                    break;
                default:
                    // Unknown field ids are skipped by their length, so data from a writer with
                    // more fields still parses.
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        // Ending past that position means a field's length ran over the object, reported as a
        // parse failure; a missing code stays 0.
        if (source.dataPosition() != size) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + size, source);
        }
        return new TaggedValue(code, tag);
    }

    @Override
    public TaggedValue[] newArray(int size) {
        return new TaggedValue[size];
    }
}
