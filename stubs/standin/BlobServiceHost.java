package standin;

import android.os.IBinder;

import java.nio.charset.StandardCharsets;

import unnamed.BlobService;
import unnamed.ByteBlob;
import unnamed.TaggedValue;

/**
 * Stand-in for the outside blob service host: a binder that implements BlobService.Stub. It
 * answers a request with a ByteBlob computed from it (version = the request's code, bytes = its
 * tag in UTF-8), so a caller can see the service made it; a null request gets null. It never
 * attaches its interface, so BlobService.Stub.asInterface on it gives a Proxy.
 */
public class BlobServiceHost extends BlobService.Stub {

    @Override
    public ByteBlob fetchBlob(TaggedValue request) {
        if (request == null) {
            return null;
        }
        byte[] bytes = request.tag == null ? null : request.tag.getBytes(StandardCharsets.UTF_8);
        return new ByteBlob(request.code, bytes);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
