/*
 * Static wrappers around Android and java.nio calls, each making one call with its arguments
 * passed straight through. Every wrapped constructor, setter or field needs API level 26 or
 * higher, so callers must reach these methods only on such devices.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class PlatformApiHelper {
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH. The id is the same one
        // getAvailabilityChannel looks up, so that lookup finds this channel once it is created.
        NotificationChannel channel = new NotificationChannel("com.google.android.gms.availability", name, 4);
        return channel;
    }

    public static OutputConfiguration createOutputConfiguration(Size size, Class klass) {
        OutputConfiguration outputConfiguration = new OutputConfiguration(size, klass);
        return outputConfiguration;
    }

    /**
     * The parameter order is the reverse of Paths.get: here the array comes first and the first
     * segment second.
     */
    public static Path pathOf(String[] more, String first) {
        return Paths.get(first, more);
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresBatteryNotLow(value);
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresStorageNotLow(value);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
