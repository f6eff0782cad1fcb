/*
 * Holds one image search result and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order. The
 * order is id, mimetype, height, imageUrl, oImageUrl, width, title, rid, openUrl, tu. A new field
 * must go into both methods at the same position, or every later value is read into the wrong
 * field.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageData implements Parcelable {
    /**
     * Android uses this static CREATOR to rebuild instances and arrays when it unmarshals them.
     */
    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel parcel) {
            return new ImageData(parcel);
        }

        @Override
        public ImageData[] newArray(int i) {
            return new ImageData[i];
        }
    };
    public String id;
    public String imageUrl;
    public String mimetype;
    /**
     * Width and height start at 0 until they are set.
     */
    public int height = 0;
    public int width = 0;
    public String openUrl;
    public String oImageUrl = "";
    public String rid;
    public String tu;
    public String title;

    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    public ImageData() {
    }

    public ImageData(Parcel parcel) {
        this.id = parcel.readString();
        this.mimetype = parcel.readString();
        this.height = parcel.readInt();
        this.imageUrl = parcel.readString();
        this.oImageUrl = parcel.readString();
        this.width = parcel.readInt();
        this.title = parcel.readString();
        this.rid = parcel.readString();
        this.openUrl = parcel.readString();
        this.tu = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.mimetype);
        parcel.writeInt(this.height);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.oImageUrl);
        parcel.writeInt(this.width);
        parcel.writeString(this.title);
        parcel.writeString(this.rid);
        parcel.writeString(this.openUrl);
        parcel.writeString(this.tu);
    }

    public String getId() {
        return this.id;
    }

    public int getHeight() {
        return this.height;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }


    public int getWidth() {
        return this.width;
    }

    public String getOpenUrl() {
        return this.openUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getRid() {
        return this.rid;
    }

    public String getTu() {
        return this.tu;
    }

    /**
     * An empty mimetype is reported as "jpg" but the field itself is not changed. A null mimetype
     * is returned as null.
     */
    public String getMimetype() {
        try {
            if (this.mimetype != null && this.mimetype.isEmpty()) {
                return "jpg";
            }
            return this.mimetype;
        } catch (Exception e) {
            this.mimetype = "jpg";
            return this.mimetype;
        }

    }
}
