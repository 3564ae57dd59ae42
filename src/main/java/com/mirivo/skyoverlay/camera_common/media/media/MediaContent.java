/*
 * Describes one media item, either an image or video row or a placeholder, and passes it between
 * components as a Parcelable. Factory methods fix the tag and the placeholder strings. The
 * chainable setters then fill in row values and ignore null strings and negative numbers, so a
 * placeholder or earlier value survives a missing one. Equality and hashing look only at tag, id,
 * path, modified date and orientation, and copy yields an item marked as cloned.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirivo.skyoverlay.camera_common.media.media.MediaConstant.ContentType;

public class MediaContent implements Parcelable {

    private static final String TAG = MediaConstant.class.getSimpleName();

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later value. Building on createEmpty means a null string read back
     * leaves the placeholder in place. The cloned flag is not carried, so it comes back false.
     */
    public static final Creator<MediaContent> CREATOR = new Creator<MediaContent>() {
        @Override
        public MediaContent createFromParcel(Parcel source) {
            // The byte encoding is inverted: writeToParcel stores 0 for supportable and -1 for
            // not, so any byte other than -1 reads as supportable.
            return createEmpty().setTag(ContentType.valueOf(source.readString())).setBucketId(source.readString())
                    .setId(source.readString())
                    .setPath(source.readString()).setParentPath(source.readString())
                    .setSupportable(source.readByte() != -1).setModifiedDate(source.readLong())
                    .setOrientation(source.readInt());
        }

        @Override
        public MediaContent[] newArray(int size) {
            return new MediaContent[size];
        }
    };
    private ContentType tag;
    private String id;
    private String bucketId;
    private String path;
    private String parentPath;
    private long modifiedDate;
    private int orientation;
    private boolean supportable;
    /**
     * Set true only by copy, and left out of equality, hashing and the parcel.
     */
    private boolean cloned;

    private MediaContent() {
    }

    public ContentType getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getPath() {
        return path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isSupportable() {
        return supportable;
    }

    /**
     * IMAGE and VIDEO give a supportable item whose id and paths are still null for the caller to
     * set; EMPTY and any other value fall through to the empty placeholder.
     */
    public static MediaContent ofType(ContentType contentType) {
        switch (contentType) {
            case IMAGE:
                return createImage();
            case VIDEO:
                return createVideo();
            case ERROR:
                return createError();
            case GHOST:
                return createGhost();
            case EMPTY:
            default:
                return createEmpty();
        }
    }

    private static MediaContent createImage() {
        MediaContent media = new MediaContent();
        media.setTag(ContentType.IMAGE).setSupportable(true);
        return media;
    }

    private static MediaContent createVideo() {
        MediaContent media = new MediaContent();
        media.setTag(ContentType.VIDEO).setSupportable(true);
        return media;
    }

    /**
     * Public, unlike the other factories, and used as the base for parcel reads and copies; every
     * string field holds the same placeholder, so none starts null.
     */
    public static MediaContent createEmpty() {
        MediaContent media = new MediaContent();
        media.setTag(ContentType.EMPTY).setId("self.empty").setBucketId("self.empty").setPath("self.empty")
                .setParentPath("self.empty").setSupportable(false).setCloned(false);
        return media;
    }

    private static MediaContent createGhost() {
        MediaContent media = new MediaContent();
        media.setTag(ContentType.GHOST).setId("self.ghost").setBucketId("self.ghost").setPath("self.ghost")
                .setParentPath("self.ghost").setSupportable(false).setCloned(false);
        return media;
    }

    private static MediaContent createError() {
        MediaContent media = new MediaContent();
        media.setTag(ContentType.ERROR).setId("self.error").setBucketId("self.error").setPath("self.error")
                .setParentPath("self.error").setSupportable(false).setCloned(false);
        return media;
    }

    public MediaContent setTag(ContentType tag) {
        this.tag = tag;
        return this;
    }

    /**
     * A null id is ignored and the earlier value kept, so a row with a missing id leaves whatever
     * was there before.
     */
    public MediaContent setId(String id) {
        if (id == null) {
            return this;
        }

        this.id = id;
        return this;
    }

    public MediaContent setBucketId(String bucketId) {
        if (bucketId == null) {
            return this;
        }

        this.bucketId = bucketId;
        return this;
    }

    public MediaContent setPath(String path) {
        if (path == null) {
            return this;
        }

        this.path = path;
        return this;
    }

    public MediaContent setParentPath(String parentPath) {
        if (parentPath == null) {
            return this;
        }

        this.parentPath = parentPath;
        return this;
    }

    /**
     * Negative dates are dropped and the earlier value is kept, which is zero for a fresh item.
     */
    public MediaContent setModifiedDate(long modifiedDate) {
        if (modifiedDate < 0L) {
            return this;
        }

        this.modifiedDate = modifiedDate;
        return this;
    }

    /**
     * Negative orientations are dropped the same way, keeping the earlier value.
     */
    public MediaContent setOrientation(int orientation) {
        if (orientation < 0) {
            return this;
        }

        this.orientation = orientation;
        return this;
    }

    public MediaContent setSupportable(boolean supportable) {
        this.supportable = supportable;
        return this;
    }

    public MediaContent setCloned(boolean cloned) {
        this.cloned = cloned;
        return this;
    }

    /**
     * Builds a fresh item field by field through the setters, so their null and negative checks
     * apply again, then marks it as cloned.
     */
    public MediaContent copy() {
        return createEmpty()
                .setId(this.id)
                .setBucketId(this.bucketId)
                .setTag(this.tag)
                .setPath(this.path)
                .setParentPath(this.path)
                .setParentPath(this.parentPath)
                .setOrientation(this.orientation)
                .setModifiedDate(this.modifiedDate)
                .setSupportable(this.supportable)
                .setCloned(true);
    }

    /**
     * Compares tag, id, path, modified date and orientation; two items that differ only in bucket,
     * parent path, supportable or cloned count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            MediaContent that = (MediaContent) o;
            return this.modifiedDate == that.modifiedDate && this.orientation == that.orientation
                    && this.tag == that.tag && this.id.equals(that.id) && this.path.equals(that.path);
        } else {
            return false;
        }
    }

    /**
     * Hashes the same five fields as equals, so the two stay consistent. The long date is folded
     * by XORing its high and low halves: 4294967301 (high 1, low 5) gives 4.
     */
    @Override
    public int hashCode() {
        int result = this.tag.hashCode();
        result = 31 * result + this.id.hashCode();
        result = 31 * result + this.path.hashCode();
        result = 31 * result + (int) (this.modifiedDate ^ this.modifiedDate >>> 32);
        result = 31 * result + this.orientation;
        return result;
    }

    @Override
    public String toString() {
        return "MediaContent{mTag=" + this.tag + ", mId='" + this.id + '\'' + ", mBucketId='" +
                this.bucketId + '\'' + ", mPath='" + this.path + '\'' + ", mParentPath='" +
                this.parentPath + '\'' + ", mModifiedDate=" + this.modifiedDate + ", mOrientation=" +
                this.orientation + ", mSupportable=" + this.supportable + ", mCloned=" +
                this.cloned + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written by name and rebuilt with valueOf on read, so tag must be set before
        // parceling.
        dest.writeString(this.tag.name());
        dest.writeString(this.bucketId);
        dest.writeString(this.id);
        dest.writeString(this.path);
        dest.writeString(this.parentPath);
        dest.writeByte((byte) (this.supportable ? 0 : -1));
        dest.writeLong(this.modifiedDate);
        dest.writeInt(this.orientation);
    }
}
