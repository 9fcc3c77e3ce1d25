/*
 * Supplies a progress fraction as a callback: variant 0 reads an update status and any other
 * variant a sync status. The fraction is clamped to 0..1, so 1.4f becomes 1.0f and -0.2f becomes
 * 0.0f.
 */
package com.alnotec.mobile.ui.screens.menu;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ProgressFractionProvider implements Function0 {
    public final int variant;
    public final Object status;

    public ProgressFractionProvider(Object obj, int i) {
        this.variant = i;
        this.status = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        Object obj = this.status;
        switch (i) {
            case 0:
                return Float.valueOf(RangesKt.coerceIn(((AppUpdateStatus) obj).getFraction(), 0.0f, 1.0f));
            default:
                return Float.valueOf(RangesKt.coerceIn(((SyncStatus) obj).getFraction(), 0.0f, 1.0f));
        }
    }
}
