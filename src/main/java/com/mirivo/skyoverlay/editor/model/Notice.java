/*
 * Holds a single count; equality, hash and text form depend only on that count.
 */
package com.mirivo.skyoverlay.editor.model;

public final class Notice {
    private int count;

    public final int getCount() {
        return this.count;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Notice) || this.count != ((Notice) obj).count) {
            return false;
        }
        return true;
    }

    /**
     * Equal notices share a count, so using the count itself as the hash keeps equals and hashCode
     * consistent.
     */
    public final int hashCode() {
        return this.count;
    }

    public final String toString() {
        return "Notice{" + "count=" + this.count + '}';
    }

}
