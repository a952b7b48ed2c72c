/*
 * Tests LocationApi and LocationClient against a LocationServiceHost that sits on Robolectric's
 * LocationManager and is registered as the service bound for ACTION in SERVICE_PACKAGE. Each test
 * builds a fresh client on the main looper whose callbacks append "connected" or "failed" to
 * events, then wraps it in a GoogleApiClient. connect() asks for the bind and idles the main
 * looper so the connection completes before any call. Tests cover reading the last location,
 * receiving updates and their status, use before connection, calls from a thread with no looper, a
 * failed bind and the name the client sends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LocationServiceHost;

/**
 * LocationApi and LocationClient against the stand-in location service, bound as Android would
 * bind it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    /**
     * Must match the action the client puts on its bind intent, or Robolectric serves no service.
     */
    private static final String ACTION =
            "com.google.android.location.internal.GoogleLocationManagerService.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";

    private final List<String> events = new ArrayList<>();
    private Application app;
    private LocationManager locationManager;
    private LocationServiceHost host;
    private LocationClient client;
    private GoogleApiClient googleApiClient;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = app.getSystemService(LocationManager.class);
        host = new LocationServiceHost(locationManager);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(SERVICE_PACKAGE),
                new ComponentName(SERVICE_PACKAGE, LocationServiceHost.class.getName()), host);
        client = new LocationClient(app, Looper.getMainLooper(), () -> events.add("connected"),
                () -> events.add("failed"), "LocationApiTest", new ClientSettings(SERVICE_PACKAGE));
        googleApiClient = new GoogleApiClient(client);
    }

    private void connect() {
        googleApiClient.connect();
        // The bind completes and the callbacks run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void getLastLocationGivesTheServicesLastLocation() {
        Location fix = location(48.8584, 2.2945);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        connect();

        // The location that comes back equals the fix set on the LocationManager before
        // connecting.
        assertEquals(fix, new LocationApi().getLastLocation(googleApiClient));
    }

    @Test
    public void requestLocationUpdatesDeliversStatusAndLocations() {
        connect();
        List<Location> heard = new ArrayList<>();
        List<Status> statuses = new ArrayList<>();

        new LocationApi()
                .requestLocationUpdates(googleApiClient, new LocationRequest(1000), heard::add)
                .setResultCallback(statuses::add);
        Location fix = location(1, 2);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one success status and exactly the one simulated fix, heard once.
        assertEquals(Arrays.asList(Status.RESULT_SUCCESS), statuses);
        assertEquals(Arrays.asList(fix), heard);
    }

    @Test
    public void connectBindsTheServiceAndServesIt() {
        connect();

        assertEquals(Arrays.asList("connected"), events);
        // The client holds the very host object registered in setUp.
        assertSame(host, client.clientHelper.getTypedService());
    }

    @Test
    public void getLastLocationWithoutLocationGivesNull() {
        connect();

        // With no last-known fix set, the answer is null.
        assertNull(new LocationApi().getLastLocation(googleApiClient));
    }

    @Test
    public void requestLocationUpdatesOffALooperThreadThrows() throws InterruptedException {
        connect();
        AtomicReference<RuntimeException> thrown = new AtomicReference<>();
        // A new plain thread has no Looper; the exception is caught inside the thread because one
        // escaping there would never reach the test.
        Thread thread = new Thread(() -> {
            try {
                new LocationApi().requestLocationUpdates(
                        googleApiClient, new LocationRequest(1000), location -> { });
            } catch (RuntimeException e) {
                thrown.set(e);
            }
        });
        thread.start();
        thread.join();

        // Requesting updates off a looper thread fails with a NullPointerException.
        assertTrue(thrown.get() instanceof NullPointerException);
    }

    @Test
    public void clientUsedBeforeItConnectsThrows() {
        // Calls made before connect fail with IllegalStateException.
        assertThrows(IllegalStateException.class, client::getLastLocation);
    }

    @Test
    public void bindingFailureReachesTheFailedListener() {
        // Robolectric refuses binds for this action, so connect ends in the failed callback and
        // never in the connected one.
        shadowOf(app).declareActionUnbindable(ACTION);
        connect();

        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void connectionHintsCarryTheClientName() {
        connect();

        // The bind intent recorded by Robolectric carries the client's name as the client_name
        // extra.
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals("LocationApiTest", bound.getStringExtra("client_name"));
    }
}
