/*
 * Holds one gallery folder's name, directory path, picture count, cover image path, optional
 * picture list and tag, built through the nested builder and passed between Android components as
 * a Parcelable. Equality and hashing use only the name and path, while ordering uses only the
 * name. Only the cover path, name, path, count and picture list go into a Parcel. A folder read
 * back therefore has a null bucket id and tag and false flags, because CREATOR rebuilds it through
 * the builder without setting them.
 */
package com.mirivo.skyoverlay.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@Deprecated
public class PictureFolder implements Parcelable, Comparable<PictureFolder> {

    /**
     * Set only through the builder. Not used by equals, hashCode, toString or the Parcel.
     */
    private String bucketId;
    private String firstImagePath;
    private String folderName;
    private String folderPath;
    /**
     * Stored as given. Neither the builder nor this class derives it from pictureList, so the two
     * can disagree or the list can be null while the count is above zero.
     */
    private int pictureNumber;
    private List<Picture> pictureList;
    /**
     * Not written to the Parcel, so a folder read back through CREATOR has a null tag.
     */
    private FolderType tag;
    @Deprecated
    private boolean dirty;
    /**
     * The builder has no setter for this field, for dirty, or for buffer, so a folder made by
     * build() always starts with false, false and null.
     */
    private boolean pictureListInitialized;
    private Stack<Picture> buffer;

    /**
     * Package-private: outside the package, folders come only from builder().build(). Lists and
     * the stack are stored as passed, without copying.
     */
    PictureFolder(String bucketId,
                  String firstImagePath,
                  String folderName,
                  String folderPath,
                  int pictureNumber,
                  List<Picture> pictureList,
                  FolderType tag,
                  boolean dirty,
                  boolean pictureListInitialized,
                  Stack<Picture> buffer) {
        this.bucketId = bucketId;
        this.firstImagePath = firstImagePath;
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.pictureNumber = pictureNumber;
        this.pictureList = pictureList;
        this.tag = tag;
        this.dirty = dirty;
        this.pictureListInitialized = pictureListInitialized;
        this.buffer = buffer;
    }

    public static PictureFolderBuilder builder() {
        return new PictureFolderBuilder();
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public FolderType getTag() {
        return tag;
    }

    /**
     * Compares names case-sensitively and throws NullPointerException when this folder's name is
     * null. Two folders with the same name but different paths compare as 0 even though equals
     * treats them as different.
     */
    @Override
    public int compareTo(PictureFolder folder) {
        return folderName.compareTo(folder.getFolderName());
    }

    /**
     * Requires the exact same class, then matches name and path, where null equals null. Count,
     * cover, list and tag are ignored, so a rescanned folder with a new count still equals the old
     * one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PictureFolder folder = (PictureFolder) o;

        if (folderName != null ? !folderName.equals(folder.folderName) : folder.folderName != null)
            return false;
        return folderPath != null ? folderPath.equals(folder.folderPath) : folder.folderPath == null;

    }

    @Override
    public int hashCode() {
        // Built from the same name and path as equals, so equal folders share a bucket.
        int result = folderName != null ? folderName.hashCode() : 0;
        return 31 * result + (folderPath != null ? folderPath.hashCode() : 0);
    }

    /**
     * The value printed after "folderBucketId" is folderPath. bucketId, pictureListInitialized and
     * buffer are not printed, and the whole picture list is.
     */
    @Override
    public String toString() {
        return "PictureFolder{" +
                "firstImagePath='" + firstImagePath + '\'' +
                ", folderName='" + folderName + '\'' +
                ", folderBucketId='" + folderPath + '\'' +
                ", pictureNumber=" + pictureNumber +
                ", pictureList=" + pictureList +
                ", tag=" + tag +
                ", dirty=" + dirty +
                '}';
    }

    /**
     * The write order is string, string, string, int, typed list. CREATOR reads in the same order,
     * so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstImagePath);
        dest.writeString(this.folderName);
        dest.writeString(this.folderPath);
        dest.writeInt(this.pictureNumber);
        dest.writeTypedList(this.pictureList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields back in writeToParcel's order into a fresh ArrayList, then rebuilds through
     * the builder. Tag, bucket id and the flags keep the builder's defaults.
     */
    public static final Parcelable.Creator<PictureFolder> CREATOR = new Parcelable.Creator<PictureFolder>() {
        @Override
        public PictureFolder createFromParcel(Parcel source) {
            String imagePath = source.readString();
            String folderName = source.readString();
            String folderPath = source.readString();
            int pictureNumber = source.readInt();
            List<Picture> picturesForFolder = new ArrayList<>();
            source.readTypedList(picturesForFolder, Picture.CREATOR);
            return PictureFolder.builder()
                    .withFirstImagePath(imagePath)
                    .withFolderName(folderName)
                    .withFolderPath(folderPath)
                    .withPictureNumber(pictureNumber)
                    .withPictureList(picturesForFolder)
                    .build();
        }

        @Override
        public PictureFolder[] newArray(int size) {
            return new PictureFolder[size];
        }
    };

    /**
     * Every field starts at its Java default (null, 0 or false). Fields without a with-method,
     * such as dirty, pictureListInitialized and buffer, stay that way.
     */
    public static class PictureFolderBuilder {
        private String bucketId;
        private String firstImagePath;
        private String folderName;
        private String folderPath;
        private int pictureNumber;
        private List<Picture> pictureList;
        private FolderType tag;
        private boolean dirty;
        private boolean pictureListInitialized;
        private Stack<Picture> buffer;

        PictureFolderBuilder() {
        }

        public PictureFolderBuilder withPictureNumber(int pictureNumber) {
            this.pictureNumber = pictureNumber;
            return this;
        }

        public PictureFolderBuilder withTag(FolderType tag) {
            this.tag = tag;
            return this;
        }

        public PictureFolderBuilder withBucketId(String bucketId) {
            this.bucketId = bucketId;
            return this;
        }

        public PictureFolderBuilder withPictureList(List<Picture> pictureList) {
            this.pictureList = pictureList;
            return this;
        }

        /**
         * Passes all ten values in the constructor's parameter order, so adding a field means
         * changing both lists.
         */
        public PictureFolder build() {
            return new PictureFolder(this.bucketId, this.firstImagePath, this.folderName, this.folderPath, this.pictureNumber, this.pictureList, this.tag, this.dirty, this.pictureListInitialized, this.buffer);
        }

        public PictureFolderBuilder withFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
            return this;
        }

        public PictureFolderBuilder withFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public PictureFolderBuilder withFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        @Override
        public String toString() {
            return "PictureFolder.PictureFolderBuilder(bucketId=" + this.bucketId + ", firstImagePath=" + this.firstImagePath + ", folderName=" + this.folderName + ", folderPath=" + this.folderPath + ", pictureNumber=" + this.pictureNumber + ", pictureList=" + this.pictureList + ", tag=" + this.tag + ", dirty=" + this.dirty + ", pictureListInitialized=" + this.pictureListInitialized + ", buffer=" + this.buffer + ")";
        }
    }

    /**
     * The repository tags its all-pictures entry TOTAL, each media bucket NORMAL, and a lookup
     * miss EMPTY.
     */
    public enum FolderType {
        NORMAL, TOTAL, PICNIC, EMPTY
    }
}
