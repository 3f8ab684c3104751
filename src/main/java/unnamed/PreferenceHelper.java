package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells which settings this device can afford.
 */
public class PreferenceHelper
{
    /**
     * Heap in megabytes (ActivityManager.getMemoryClass) from which a full-size photo is decoded.
     */
    public static final int HIGH_QUALITY_MEMORY_CLASS = 128;

    private final Context context;

    public PreferenceHelper(Context context)
    {
        this.context = context;
    }

    public boolean isHighQualityAllowed()
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // For example, a device reporting 96 MB is refused, and one reporting 128 MB or more is
        // allowed.
        return manager.getMemoryClass() >= HIGH_QUALITY_MEMORY_CLASS;
    }
}
