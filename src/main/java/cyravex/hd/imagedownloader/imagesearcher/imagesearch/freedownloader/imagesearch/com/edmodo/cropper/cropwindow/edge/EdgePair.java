/*
 * Holds two crop-window edges as a mutable pair, one labelled primary and one secondary.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.com.edmodo.cropper.cropwindow.edge;

public class EdgePair {

    public Edge primary;
    public Edge secondary;

    public EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
