package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.com.edmodo.cropper.cropwindow.edge;

/**
 * The four edges of the crop window.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM
}
