package pk.gov.valletia.measaafpunjab.permission;

/**
 * Messages shown when a runtime permission is denied.
 */
public class Enums {
    public static final String phoneStateMessage = "Phone state permission is compulsory to identify this device. Please allow it from the app settings.";
}
