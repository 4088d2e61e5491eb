/* Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not served here). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when a denied permission can no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
