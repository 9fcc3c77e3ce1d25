/*
 * Immutable snapshot of eight int dashboard counters that are kept, compared and hashed together.
 * The constructor stores its arguments as given with no checks, so a count may be negative or
 * larger than total. equals walks the fields in declaration order and stops at the first
 * difference. hashCode seeds from total, threads the running result through combineHash for the
 * six middle fields and finishes by adding photosUploaded.
 */
package com.alnotec.mobile.data.local.dao;

import util.ComposeNodeHelper;

/**
 * DTO для Dashboard счётчиков
 */
public final class PokazDashboardCounts {
    public final int total;
    public final int doneAccepted;
    public final int donePending;
    public final int doneAuto;
    public final int donePrevious;
    public final int uploaded;
    public final int photos;
    public final int photosUploaded;

    /**
     * All eight parameters are ints taken by position, so two arguments passed in the wrong order
     * still compile and silently mislabel counters; keep every call aligned with the field order
     * above.
     */
    public PokazDashboardCounts(int total, int doneAccepted, int donePending, int doneAuto, int donePrevious, int uploaded, int photos, int photosUploaded) {
        this.total = total;
        this.doneAccepted = doneAccepted;
        this.donePending = donePending;
        this.doneAuto = doneAuto;
        this.donePrevious = donePrevious;
        this.uploaded = uploaded;
        this.photos = photos;
        this.photosUploaded = photosUploaded;
    }

    public final int getDoneAccepted() {
        return doneAccepted;
    }

    public final int getDoneAuto() {
        return doneAuto;
    }

    public final int getDonePending() {
        return donePending;
    }

    public final int getDonePrevious() {
        return donePrevious;
    }

    public final int getPhotos() {
        return photos;
    }

    public final int getPhotosUploaded() {
        return photosUploaded;
    }

    public final int getTotal() {
        return total;
    }

    public final int getUploaded() {
        return uploaded;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PokazDashboardCounts)) {
            return false;
        }
        PokazDashboardCounts that = (PokazDashboardCounts) other;
        // All eight fields must match; a difference in any of them returns false without the later
        // fields being read.
        if (this.total != that.total) {
            return false;
        }
        if (doneAccepted != that.doneAccepted) {
            return false;
        }
        if (donePending != that.donePending) {
            return false;
        }
        if (doneAuto != that.doneAuto) {
            return false;
        }
        if (donePrevious != that.donePrevious) {
            return false;
        }
        if (uploaded != that.uploaded) {
            return false;
        }
        if (photos != that.photos) {
            return false;
        }
        return photosUploaded == that.photosUploaded;
    }

    @Override
    public final int hashCode() {
        // total seeds the hash as total * 31; each combineHash call then gets the next field, the
        // running result and 31, and photosUploaded is added last with no multiplier.
        int result = Integer.hashCode(total) * 31;
        result = ComposeNodeHelper.combineHash(doneAccepted, result, 31);
        result = ComposeNodeHelper.combineHash(donePending, result, 31);
        result = ComposeNodeHelper.combineHash(doneAuto, result, 31);
        result = ComposeNodeHelper.combineHash(donePrevious, result, 31);
        result = ComposeNodeHelper.combineHash(uploaded, result, 31);
        result = ComposeNodeHelper.combineHash(photos, result, 31);
        return Integer.hashCode(photosUploaded) + result;
    }

    @Override
    public final String toString() {
        // Lists all eight fields by name in declaration order, which is useful when logging or
        // comparing snapshots.
        return new StringBuilder("PokazDashboardCounts(total=").append(total).append(", doneAccepted=").append(doneAccepted)
                .append(", donePending=").append(donePending).append(", doneAuto=").append(doneAuto).append(", donePrevious=").append(donePrevious)
                .append(", uploaded=").append(uploaded).append(", photos=").append(photos).append(", photosUploaded=").append(photosUploaded).append(")").toString();
    }
}
