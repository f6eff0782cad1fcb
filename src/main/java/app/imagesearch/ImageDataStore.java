/*
 * Shares one mutable static list of image data objects across the process.
 */
package app.imagesearch;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.Model.ImageData;

import java.util.ArrayList;

public class ImageDataStore {
    public static ArrayList<ImageData> images = new ArrayList<>();
}
