/*
 * Immutable bundle of ad request settings, filled by copying every public field of a mutable
 * Builder at construction time. Changing the builder afterwards leaves a built instance alone,
 * though videoOptions stays the same shared reference.
 */
package app.ralrirex;

import admodel.AdRequestOptions;

@Deprecated
public final class AdOptions {
    public final boolean customClickHandling;

    public final int imageOrientation;

    public final int mediaAspectRatio;

    public final AdRequestOptions videoOptions;

    public final boolean requestMultipleImages;

    public final boolean startVideoMuted;

    public final int adChoicesPlacement;


    public AdOptions(Builder builder) {
        this.customClickHandling = builder.customClickHandling;
        this.imageOrientation = builder.imageOrientation;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
        this.startVideoMuted = builder.startVideoMuted;
    }

    public static final class Builder {
        public boolean customClickHandling = false;
        /**
         * Defaults apply unless the caller overwrites the field before construction:
         * imageOrientation -1, mediaAspectRatio 0, adChoicesPlacement 1 and all flags false.
         */
        public int imageOrientation = -1;
        public int mediaAspectRatio = 0;
        public boolean requestMultipleImages = false;
        /**
         * No default, so this is null unless set, and the built options then carry null too.
         */
        public AdRequestOptions videoOptions;
        public int adChoicesPlacement = 1;
        public boolean startVideoMuted = false;

    }
}
