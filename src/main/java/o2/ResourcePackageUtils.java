/*
 * Finds the package name that holds the app's resources by asking which package owns one known
 * string resource; if that lookup fails, it answers with the application package instead.
 */
package o2;

import android.content.Context;
import android.content.res.Resources;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

public final class ResourcePackageUtils {
    /** Package that holds the app resources, falling back to the application package. */
    public static String getResourcePackageName(Context context) {
        String resourcePackageName;
        try {
            resourcePackageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            resourcePackageName = context.getPackageName();
        }
        return resourcePackageName;
    }
}
