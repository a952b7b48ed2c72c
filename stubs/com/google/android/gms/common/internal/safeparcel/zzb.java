package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

/**
 * Stand-in for the play-services safe-parcel reader (not the real library): reads what
 * unnamed.ParcelWriter writes. A header is one int, (length << 16) | id, or (0xFFFF << 16) | id
 * followed by the length as an int; the object header has id 20293. After a field the position
 * moves to the field's start plus its length. A field or object that claims more bytes than the
 * parcel holds, or a wrong object header, throws {@link zza}.
 */
public class zzb {

    private static final int OBJECT_HEADER = 20293;

    /**
     * Reads the object header and returns the position where the object ends.
     */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        if (a(header) != OBJECT_HEADER) {
            throw new zza("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int length = length(parcel, header);
        return parcel.dataPosition() + length;
    }

    /**
     * Reads a field header.
     */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * The field id of a header.
     */
    public static int a(int header) {
        return header & 0xFFFF;
    }

    public static int e(Parcel parcel, int header) {
        int length = length(parcel, header);
        int start = parcel.dataPosition();
        if (length != 4) {
            throw new zza("Expected an int of 4 bytes, got " + length, parcel);
        }
        int value = parcel.readInt();
        parcel.setDataPosition(start + length);
        return value;
    }

    /**
     * An empty field reads as null.
     */
    public static String j(Parcel parcel, int header) {
        int length = length(parcel, header);
        if (length == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + length);
        return value;
    }

    /**
     * An empty field reads as null.
     */
    public static byte[] m(Parcel parcel, int header) {
        int length = length(parcel, header);
        if (length == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(start + length);
        return value;
    }

    /**
     * Skips a field.
     */
    public static void b(Parcel parcel, int header) {
        int length = length(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    /**
     * The length that follows the header, read from the header or from the next int; throws when
     * the parcel holds fewer bytes than that.
     */
    private static int length(Parcel parcel, int header) {
        int length = (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
        if (length < 0 || length > parcel.dataSize() - parcel.dataPosition()) {
            throw new zza("Length " + length + " runs past the end of the parcel", parcel);
        }
        return length;
    }

    /**
     * Thrown for a parcel that cannot be read: cut short, or not a safe parcel.
     */
    public static class zza extends RuntimeException {

        public zza(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize()
                    + ")");
        }
    }
}
