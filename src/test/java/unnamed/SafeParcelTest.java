/*
 * Round-trips ByteBlob, TaggedValue and StatusResult through one Parcel: the value's writeToParcel
 * writes, the parcel is rewound and the CREATOR reads. Tests check that fields, and null bytes or
 * tags, come back unchanged, that a field number the reader does not know is skipped, and that a
 * parcel cut shorter than its header claims fails with a ParseException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Values written with SafeParcelWriter read back through their CREATOR with SafeParcelReader.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {

    @Test
    public void valuesReadBackThroughCreator() {
        ByteBlob blob = roundTrip(new ByteBlob(2, new byte[] {1, 2, 3}), ByteBlob.CREATOR);
        assertEquals(2, blob.version);
        assertArrayEquals(new byte[] {1, 2, 3}, blob.getBytes());
        assertEquals(new TaggedValue(7, "seven"),
                roundTrip(new TaggedValue(7, "seven"), TaggedValue.CREATOR));
        Status status = roundTrip(new StatusResult(new Status(8, "interrupted")),
                StatusResult.CREATOR).getStatus();
        assertEquals(8, status.getStatusCode());
        assertEquals("interrupted", status.getStatusMessage());
    }

    @Test
    public void nullBytesAndTagReadBackAsNull() {
        assertNull(roundTrip(new ByteBlob(1, null), ByteBlob.CREATOR).getBytes());
        assertNull(roundTrip(new TaggedValue(1, null), TaggedValue.CREATOR).tag);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // The returned position marks the header, so finishObjectHeader can later write the
        // object's length there once every field is written.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 5);
        // Field 9 is unknown to TaggedValue; the reader skips it by its recorded length and still
        // maps field 1 to the int 5 and field 2 to "five".
        SafeParcelWriter.writeString(parcel, 9, "from a newer writer", false);
        SafeParcelWriter.writeString(parcel, 2, "five", false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
        parcel.setDataPosition(0);
        assertEquals(new TaggedValue(5, "five"), TaggedValue.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test(expected = SafeParcelReader.ParseException.class)
    public void parcelCutShortThrows() {
        Parcel parcel = Parcel.obtain();
        new ByteBlob(1, new byte[] {1, 2, 3}).writeToParcel(parcel, 0);
        // Dropping the last 4 bytes leaves the header claiming more data than the parcel holds, so
        // reading the three-byte blob fails.
        parcel.setDataSize(parcel.dataSize() - 4);
        parcel.setDataPosition(0);
        ByteBlob.CREATOR.createFromParcel(parcel);
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The parcel returns to the pool only after the CREATOR has read the value.
        parcel.recycle();
        return read;
    }
}
