package unnamed;

import android.os.Parcel;

/**
 * Writes safe parcels: an object header that carries the object's size, then its fields, each a
 * header of field id and length followed by the value. SafeParcelReader reads this layout back.
 *
 * <p>A header is one int: (length << 16) | id when the length is below 0xFFFF, otherwise
 * (0xFFFF << 16) | id followed by the length as a second int. The object header has id 20293.
 */
final class ParcelWriter {

    /**
     * Starts an object and returns the position that finishObjectHeader needs to close it.
     */
    static int beginObjectHeader(Parcel dest) {
        return beginField(dest, 20293);
    }

    static void finishObjectHeader(Parcel dest, int position) {
        finishField(dest, position);
    }

    static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt((4 << 16) | id);
        dest.writeInt(value);
    }

    /**
     * A null array is left out, or written as an empty field when writeNull is set; both read
     * back as null.
     */
    static void writeByteArray(Parcel dest, int id, byte[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                dest.writeInt(id);
            }
            return;
        }
        int position = beginField(dest, id);
        dest.writeByteArray(value);
        finishField(dest, position);
    }

    /**
     * A null string is left out, or written as an empty field when writeNull is set; both read
     * back as null.
     */
    static void writeString(Parcel dest, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                dest.writeInt(id);
            }
            return;
        }
        int position = beginField(dest, id);
        dest.writeString(value);
        finishField(dest, position);
    }

    /**
     * Writes a long header whose length is not known yet and returns where the value starts.
     */
    private static int beginField(Parcel dest, int id) {
        dest.writeInt(0xFFFF0000 | id);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /**
     * Fills in the length of the field whose value starts at position.
     */
    private static void finishField(Parcel dest, int position) {
        int end = dest.dataPosition();
        dest.setDataPosition(position - 4);
        dest.writeInt(end - position);
        dest.setDataPosition(end);
    }
}
