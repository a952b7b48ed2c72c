/*
 * Versioned byte payload that crosses a Parcel; both writeToParcel and CREATOR go through
 * ByteBlobCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A version number and a byte array that can be parcelled; BlobService returns one.
 */
public final class ByteBlob extends AbstractSafeParcelable {
    /**
     * Android finds the Creator through this static field when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<ByteBlob> CREATOR = new ByteBlobCreator();

    public final int version;

    private final byte[] bytes;

    public ByteBlob(int version, byte[] bytes) {
        this.version = version;
        this.bytes = bytes;
    }

    /**
     * Returns the held array, not a copy, so callers share it with the blob.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ByteBlobCreator.writeBlob(this, dest, flags);
    }
}
