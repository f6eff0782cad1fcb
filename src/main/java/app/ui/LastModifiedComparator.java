package app.ui;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.DownloadedImageActivity;

import java.io.File;
import java.util.Comparator;

public  class LastModifiedComparator implements Comparator {
                // Newest files first.
                @Override
                public int compare(Object o1, Object o2) {
                    // Uses comparisons rather than subtracting, so long timestamps cannot overflow
                    // an int. Equal times give 0.
                    return ((File) o2).lastModified() > ((File) o1).lastModified() ? 1 : (((File) o2).lastModified() == ((File) o1).lastModified() ? 0 : -1);


                }

                /**
                 * The activity argument is unused.
                 */
                public LastModifiedComparator(DownloadedImageActivity activity) {}
            };
