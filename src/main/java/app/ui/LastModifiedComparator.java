/*
 * Orders files by modification time, newest first; the constructor's activity argument is ignored.
 */
package app.ui;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.DownloadedImageActivity;

import java.io.File;
import java.util.Comparator;

public  class LastModifiedComparator implements Comparator<File> {
                // Newest files first.
                @Override
                public int compare(File o1, File o2) {
                    // Example: o1 modified at 1000 ms and o2 at 2000 ms returns 1, so o2 sorts
                    // first; equal times return 0.
                    return o2.lastModified() > o1.lastModified() ? 1 : (o2.lastModified() == o1.lastModified() ? 0 : -1);


                }

                public LastModifiedComparator(DownloadedImageActivity activity) {}
            };
