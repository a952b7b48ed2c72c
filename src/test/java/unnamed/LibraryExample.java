/*
 * Runs the library's pieces end to end and prints the results instead of asserting them. Three
 * parcelables are written back to back into one Parcel and read back in the same order, then a
 * blob request goes through a Proxy of the blob service. A LocationClient is then bound to
 * LocationServiceHost through Robolectric's bind table, connected on the main looper, asked for
 * the last known location and given two simulated fixes a second apart, each printed by its
 * listener.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.BlobServiceHost;
import standin.LocationServiceHost;

/**
 * The library's example, run under Robolectric (its host here) with
 * {@code mvn -q test -Dtest=LibraryExample}. Its name is outside surefire's default pattern, so
 * {@code mvn test} skips it. It prints what each call gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void parcelsAndBlobService() throws Exception {
        // Three values written one after another into a Parcel, read back through CREATOR.
        ByteBlob blob = new ByteBlob(2, new byte[] {1, 2, 3});
        TaggedValue value = new TaggedValue(7, "seven");
        StatusResult result = new StatusResult(new Status(8, "interrupted"));
        // Each CREATOR reads one object from the current position, so the reads must follow the
        // order of the writes after rewinding to 0.
        Parcel parcel = Parcel.obtain();
        blob.writeToParcel(parcel, 0);
        value.writeToParcel(parcel, 0);
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ByteBlob blobBack = ByteBlob.CREATOR.createFromParcel(parcel);
        TaggedValue valueBack = TaggedValue.CREATOR.createFromParcel(parcel);
        StatusResult resultBack = StatusResult.CREATOR.createFromParcel(parcel);
        // A read position equal to the data size shows the three readers used up exactly what was
        // written.
        System.out.println("parcel of " + parcel.dataSize() + " bytes, read to "
                + parcel.dataPosition());
        parcel.recycle();
        System.out.println("ByteBlob     in: version=" + blob.version + " bytes="
                + Arrays.toString(blob.getBytes()) + "  back: version=" + blobBack.version
                + " bytes=" + Arrays.toString(blobBack.getBytes()));
        System.out.println("TaggedValue  in: " + value + "  back: " + valueBack);
        System.out.println("StatusResult in: " + result.getStatus() + "  back: "
                + resultBack.getStatus());

        // The blob service host never attaches its interface, so asInterface gives a Proxy and the
        // request and the blob cross Parcels.
        IBinder binder = new BlobServiceHost();
        // The host never attaches its interface, so asInterface wraps it in a Proxy.
        BlobService service = BlobService.Stub.asInterface(binder);
        System.out.println("asInterface gave " + service.getClass().getName());
        TaggedValue request = new TaggedValue(3, "hello");
        // The blob returned carries the request's version and the UTF-8 bytes of its tag, so this
        // prints version 3 and the bytes of "hello".
        ByteBlob fetched = service.fetchBlob(request);
        System.out.println("fetchBlob(" + request + ") -> version=" + fetched.version + " bytes="
                + Arrays.toString(fetched.getBytes()) + " (\""
                + new String(fetched.getBytes(), StandardCharsets.UTF_8) + "\")");
        // A null request comes back as null.
        System.out.println("fetchBlob(null) -> " + service.fetchBlob(null));
    }

    @Test
    public void location() throws Exception {
        // Location: the stand-in service is served for the client's bind intent (its start
        // action and package), as Android would serve it; Robolectric connects on the main Looper.
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        String servicePackage = "com.google.android.gms";
        // The two callbacks print on connection or failure; the name given here travels to the
        // service as the client_name extra.
        LocationClient client = new LocationClient(app, Looper.getMainLooper(),
                () -> System.out.println("client connected"),
                () -> System.out.println("client failed to connect"),
                "LibraryExample", new ClientSettings(servicePackage));
        // Robolectric serves this host whenever an intent with the client's start action and this
        // package is bound.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(client.getStartServiceAction()).setPackage(servicePackage),
                new ComponentName(servicePackage, LocationServiceHost.class.getName()),
                new LocationServiceHost(locationManager));
        GoogleApiClient googleApiClient = new GoogleApiClient(client);
        googleApiClient.connect();
        // connect only asks for the bind; idling the main looper delivers the connection and runs
        // the connected callback.
        ShadowLooper.idleMainLooper();

        LocationApi locationApi = new LocationApi();
        Location eiffelTower = new Location(LocationManager.GPS_PROVIDER);
        eiffelTower.setLatitude(48.8584);
        eiffelTower.setLongitude(2.2945);
        // The host answers getLastLocation from this LocationManager, so the fix set here is what
        // gets printed.
        Shadows.shadowOf(locationManager)
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, eiffelTower);
        System.out.println("getLastLocation -> " + locationApi.getLastLocation(googleApiClient));

        // Updates on the main Looper: the PendingResult gets the service's Status, the listener
        // each simulated location, one a second (the request's interval).
        PendingResult<Status> pending = locationApi.requestLocationUpdates(googleApiClient,
                new LocationRequest(1000),
                location -> System.out.println("listener heard " + location));
        pending.setResultCallback(
                status -> System.out.println("requestLocationUpdates -> " + status));
        for (double[] latLng : new double[][] {{51.5007, -0.1246}, {40.6892, -74.0445}}) {
            Location update = new Location(LocationManager.GPS_PROVIDER);
            update.setLatitude(latLng[0]);
            update.setLongitude(latLng[1]);
            update.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Shadows.shadowOf(locationManager).simulateLocation(update);
            // Idling one second per fix matches the request's interval and lets the listener run
            // on the main looper before the next fix.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
