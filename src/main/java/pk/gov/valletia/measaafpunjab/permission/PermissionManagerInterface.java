package pk.gov.valletia.measaafpunjab.permission;

/**
 * Callback for a denied runtime permission, given the permission name.
 */
public interface PermissionManagerInterface {
    /**
     * Called when a permission request is denied
     * @param permission denied permission which suppose to be granted
     */
    void onPermissionDenied(String permission);
}
