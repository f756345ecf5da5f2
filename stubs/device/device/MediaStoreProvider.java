// Stand-in for the device's shared storage and its media store (authority "media"): insert()
// makes a file under the storage's RELATIVE_PATH (e.g. Pictures/FrameStudio), openFile() and the
// streams read or write it, query() answers its DATA path. The stand-in gallery adds the files it
// hands out here too, so they have content:// uris.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

public class MediaStoreProvider extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    /**
     * Gives the device one shared storage (Robolectric keeps the public directories apart from the
     * storage root, where FileProvider's external-path looks) and registers a fresh media store
     * with the content resolver (Robolectric resets both per test).
     */
    public static MediaStoreProvider install() {
        Path storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage-emulated-0");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds an existing file (as the gallery knows it) and answers its content uri. */
    public Uri add(File file) {
        File f = file.getAbsoluteFile();
        files.add(f);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
        // plain streams: the file-descriptor path needs --add-opens java.base/java.io under Java 17
        ShadowContentResolver r = Shadow.extract(getContext().getContentResolver());
        r.registerInputStreamSupplier(uri, () -> open(() -> new FileInputStream(f)));
        r.registerOutputStreamSupplier(uri, () -> open(() -> new FileOutputStream(f)));
        return uri;
    }

    private static <T> T open(Callable<T> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return null;
        }
    }

    private File file(Uri uri) throws FileNotFoundException {
        try {
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        } catch (RuntimeException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String dir = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File folder = Environment.getExternalStoragePublicDirectory(dir == null ? Environment.DIRECTORY_PICTURES : dir);
        folder.mkdirs();
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        return add(new File(folder, name == null ? System.currentTimeMillis() + ".jpg" : name));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        File f;
        try {
            f = file(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        String[] cols = projection != null ? projection
                : new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        MatrixCursor c = new MatrixCursor(cols);
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].equals(MediaStore.MediaColumns.DATA)) row[i] = f.getAbsolutePath();
            else if (cols[i].equals(MediaStore.MediaColumns.DISPLAY_NAME)) row[i] = f.getName();
            else if (cols[i].equals(MediaStore.MediaColumns.SIZE)) row[i] = f.length();
        }
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try {
            return file(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
