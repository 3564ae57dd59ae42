/*
 * Stores an image path, its parent path, a support flag, a modification time and an orientation,
 * and can cross process boundaries as a Parcelable. Instances are made through Builder. CREATOR
 * rebuilds one from a Parcel in the same field order that writeToParcel writes. equals and
 * hashCode use only the two paths and the support flag, so two pictures that differ only in date
 * or orientation are equal.
 */
package com.mirivo.skyoverlay.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture itself has no setters, so its fields stay as Builder or CREATOR set them.
 */
@Deprecated
public class Picture
implements Parcelable {
    private static final String TAG = "Picture";
    /**
     * The parcel code uses the literal -1 for the same byte that marks "not supported".
     */
    private static final byte NOT_SUPPORT = -1;
    private String imagePath;
    private boolean support;
    private long modifiedDate;
    private int orientation;
    private String parentPath;
    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>(){

        public Picture createFromParcel(Parcel parcel) {
            // Reads must follow writeToParcel's order exactly: string, string, byte, long, int.
            // support becomes true for any byte other than -1, so the 0 written for true reads
            // back as true.
            return Picture.builder().setImagePath(parcel.readString()).setParentPath(parcel.readString()).setSupport(parcel.readByte() != -1).setModifiedDate(parcel.readLong()).setOrientation(parcel.readInt()).build();
        }

        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    /**
     * Two null paths count as a match, as do two equal strings; any other pairing returns false.
     * modifiedDate and orientation are not compared.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Picture)) {
            return false;
        }
        final Picture picture = (Picture)o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!picture.canEqual(this)) {
            return false;
        }
        final String imagePath = this.getImagePath();
        final String imagePath2 = picture.getImagePath();
        imagePathsMatch: {
            if (imagePath == null) {
                if (imagePath2 == null) {
                    break imagePathsMatch;
                }
            }
            else if (imagePath.equals(imagePath2)) {
                break imagePathsMatch;
            }
            return false;
        }
        final String parentPath = this.getParentPath();
        final String parentPath2 = picture.getParentPath();
        parentPathsMatch: {
            if (parentPath == null) {
                if (parentPath2 == null) {
                    break parentPathsMatch;
                }
            }
            else if (parentPath.equals(parentPath2)) {
                break parentPathsMatch;
            }
            return false;
        }
        if (this.isSupport() != picture.isSupport()) {
            return false;
        }
        return true;
    }

    public boolean canEqual(final Object o) {
        return o instanceof Picture;
    }

    /**
     * Worked example with both paths null and support true: result and parentHash stay 43. Then
     * ((43 + 59) * 59 + 43) * 59 = 357599, plus 79 gives 357678. With support false it would end
     * in 97 instead.
     */
    public int hashCode() {
        final String imagePath = this.getImagePath();
        int result;
        int parentHash = result = 43;
        if (imagePath != null) {
            result = imagePath.hashCode();
        }
        final String parentPath = this.getParentPath();
        if (parentPath != null) {
            parentHash = parentPath.hashCode();
        }
        int supportHash;
        result = ((result + 59) * 59 + parentHash) * 59;
        if (this.isSupport()) {
            supportHash = 79;
        }
        else {
            supportHash = 97;
        }
        return result + supportHash;
    }

    /**
     * Package-private, so outside this package a Picture can be made only through builder() or
     * CREATOR.
     */
    Picture(final String imagePath, final String parentPath, final boolean support, final long modifiedDate, final int orientation) {
        this.imagePath = imagePath;
        this.parentPath = parentPath;
        this.support = support;
        this.modifiedDate = modifiedDate;
        this.orientation = orientation;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    public boolean isSupport() {
        return this.support;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imagePath);
        parcel.writeString(this.parentPath);
        // Writes 0 for supported and -1 for not supported, matching the != -1 test in
        // createFromParcel.
        parcel.writeByte(this.support ? (byte) 0 : (byte) -1);
        parcel.writeLong(this.modifiedDate);
        parcel.writeInt(this.orientation);
    }

    public String toString() {
        return "Picture{imagePath='" + this.imagePath + '\'' + ", modifiedDate=" + this.modifiedDate + ", orientation=" + this.orientation + ", parentPath='" + this.parentPath + '\'' + ", support=" + this.support + '}';
    }

    /**
     * Fields left unset keep Java defaults (null, false, 0). build can be called repeatedly, and
     * each call returns a new Picture from the current values.
     */
    public static class Builder {
        private long modifiedDate;
        private int orientation;
        private String imagePath;
        private boolean support;
        private String parentPath;


        /**
         * Package-private, so code in other packages must start from Picture.builder().
         */
        Builder() {
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setModifiedDate(long modifiedDate) {
            this.modifiedDate = modifiedDate;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setSupport(boolean support) {
            this.support = support;
            return this;
        }

        public Picture build() {
            return new Picture(this.imagePath, this.parentPath, this.support, this.modifiedDate, this.orientation);
        }

        public Builder setParentPath(String parentPath) {
            this.parentPath = parentPath;
            return this;
        }

        public String toString() {
            return "Builder{" + "imagePath='" + this.imagePath + '\'' + ", modifiedDate=" + this.modifiedDate + ", orientation=" + this.orientation + ", parentPath='" + this.parentPath + '\'' + ", support=" + this.support + '}';
        }
    }

}
