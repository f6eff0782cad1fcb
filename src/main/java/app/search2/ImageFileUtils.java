/*
 * Gives an image file an extension chosen from its first byte, renaming it in place or, when
 * renaming fails, copying it into a new dated temp file in the same folder and deleting the
 * original; copyStream does that copy.
 */
package app.search2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {

    /**
     * Detect image formats and add extension to file
     */
    public static File addImageExtension(File file) throws IOException {
        final FileInputStream is = new FileInputStream(file);
        final byte[] bbuf = new byte[1];
        // Only one byte is read; for an empty file read returns -1 and bbuf[0] stays 0, which
        // matches no case, so the file is returned unchanged.
        is.read(bbuf);
        is.close();

        final String ext;
        // Masking turns the signed byte into 0..255, so a first byte of -1 compares equal to 0xff.
        if ((bbuf[0] & 0xFF) == 0xff) ext = "jpg";
        else if ((bbuf[0] & 0xFF) == 0x89) ext = "png";
        else if ((bbuf[0] & 0xFF) == 0x42) ext = "bmp";
        else if ((bbuf[0] & 0xFF) == 0x47) ext = "gif";
        else ext = null;

        if(ext == null) {
            return file;
        }

        //Rename file
        final boolean rename = file.renameTo(new File(file.getAbsolutePath() + ext));
        if(rename) {
            return new File(file.getAbsolutePath() + ext);
        }

        //Copy file
        final File dir = file.getParentFile();
        String filename = new SimpleDateFormat("yyyyMMdd").format(new Date());
        filename = filename + "_";
        // The new name is the date and an underscore, then a part createTempFile generates, then
        // the dot and extension, in the form yyyyMMdd_<generated>.png, placed in the original's
        // directory.
        final File newFile = File.createTempFile(filename, "." + ext, dir);

        final BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), 4096);
        final BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFile), 4096);
        copyStream(in, out);
        out.close();
        in.close();

        file.delete();

        return newFile;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        int len;
        byte[] buffer = new byte[4096];

        len = in.read(buffer, 0, buffer.length);
        // Copies in 4096-byte chunks until read returns -1. A read or write error ends the copy
        // and is thrown on to the caller.
        while (len != -1) {
            out.write(buffer, 0, len);
            len = in.read(buffer, 0, buffer.length);
        }
    }
}
