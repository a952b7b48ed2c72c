/*
 * Each test wraps a fresh BlobServiceHost binder with Stub.asInterface and calls fetchBlob through
 * what comes back: a request of version 3 and tag "abc" must return a blob of version 3 holding
 * the UTF-8 bytes of the tag, and a null request must return null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BlobServiceHost;

/**
 * A caller reaches the blob service through Stub.asInterface and its Proxy, so the request and
 * the ByteBlob cross Parcels.
 */
@RunWith(RobolectricTestRunner.class)
public class BlobServiceTest {

    @Test
    public void fetchBlobThroughProxy() throws Exception {
        BlobService service = BlobService.Stub.asInterface(new BlobServiceHost());
        // Getting a Proxy rather than the host itself shows the call goes through a transaction,
        // not a direct method call.
        assertTrue(service instanceof BlobService.Stub.Proxy);
        ByteBlob blob = service.fetchBlob(new TaggedValue(3, "abc"));
        assertEquals(3, blob.version);
        assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), blob.getBytes());
    }

    @Test
    public void nullRequestThroughProxyGivesNull() throws Exception {
        assertNull(BlobService.Stub.asInterface(new BlobServiceHost()).fetchBlob(null));
    }
}
