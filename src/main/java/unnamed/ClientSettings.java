/*
 * Holds the package that GmsClient sets on its bind intent, so binding reaches only that package's
 * service.
 */
package unnamed;

/**
 * Where a GmsClient finds its service: the package that serves the start action.
 */
public final class ClientSettings {

    private final String servicePackage;

    public ClientSettings(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public String getServicePackage() {
        return servicePackage;
    }
}
