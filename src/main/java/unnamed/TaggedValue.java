/*
 * Parcelable value pairing an int code with a string tag, compared on both fields and parcelled
 * through TaggedValueCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class TaggedValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TaggedValue> CREATOR = new TaggedValueCreator();

    public final int code;

    public final String tag;


    public TaggedValue(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object object) {
        // Equal when code and tag both match; Objects.equal counts two null tags as equal.
        if (object != this) {
            if (object == null || !(object instanceof TaggedValue)) {
                return false;
            }
            TaggedValue other = (TaggedValue) object;
            return other.code == this.code && Objects.equal(other.tag, this.tag);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes on code alone, which stays consistent with equals since equal values share the
        // code; values differing only in tag share a hash.
        return code;
    }

    @Override
    public String toString() {
        // Formats as code:tag, so code 7 with tag "x" gives "7:x", and a null tag prints as null.
        return String.format("%d:%s", this.code, this.tag);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TaggedValueCreator.writeTaggedValue(this, dest, flags);
    }
}
