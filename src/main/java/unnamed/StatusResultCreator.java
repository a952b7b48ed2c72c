/*
 * Writes and reads a StatusResult in the safe-parcel format: a header holding the object's length,
 * then fields tagged by id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcels StatusResult as tagged fields: id 1 carries the status code, id 2 the status message.
 * Writer and reader must use the same ids.
 */
public class StatusResultCreator implements Parcelable.Creator<StatusResult> {

    static void writeStatusResult(StatusResult result, Parcel dest, int flags) {
        // Reserves the length header; finishObjectHeader fills it in once the fields are written,
        // so the reader knows where the object ends.
        final int objectPosition = SafeParcelWriter.beginObjectHeader(dest);

        // Status code field
        SafeParcelWriter.writeInt(dest, 1, result.getStatus().getStatusCode());

        // Status message field
        SafeParcelWriter.writeString(dest, 2, result.getStatus().getStatusMessage(), false);

        SafeParcelWriter.finishObjectHeader(dest, objectPosition);
    }

    @Override
    public StatusResult createFromParcel(Parcel source) {
        // Returns the position where this object ends, not its byte count, and the loop compares
        // dataPosition against it.
        int size = SafeParcelReader.validateObjectHeader(source);
        // Missing fields leave code 0 (success) and a null message.
        int code = 0;
        String message = null;

        // Reads until dataPosition reaches size; unknown ids fall to the default branch.
        while (source.dataPosition() < size) {
            // Each header holds a field id and that field's length, which is how skipUnknownField
            // steps over ids this reader does not know.
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Status code field
                    code = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    // Status message field
                    message = SafeParcelReader.createString(source, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }

        // Ending past size throws instead of returning a partly read result.
        if (source.dataPosition() != size) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + size, source);
        }
        // Each parse builds a new Status; a parcel holding only field 1 with the value 8 gives
        // code 8 and a null message.
        return new StatusResult(new Status(code, message));
    }

    @Override
    public StatusResult[] newArray(int size) {
        // Lets Parcel build StatusResult arrays; the slots start out null.
        return new StatusResult[size];
    }
}
