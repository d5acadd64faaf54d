/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's IFiles / IFile / IRemoteFile / IStreamingUploadFile /
 * IStreamingDownloadFile: the files of one object, content in memory. Uploaded chunks become the
 * file's content when the object is committed; downloads stream the committed content in chunks.
 */
package standin.repo;

import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingDownloadFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingUploadFile;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Files extends ArrayList<Object> implements IFiles
{
    static final int CHUNK = 64 * 1024;

    public IStreamingUploadFile addStreamingFile(int size, Object unused, String ext, String name, String remotePath)
    {
        File f = new File(name + "." + ext);
        add(f);
        return f.getStreamingUploadFile();
    }

    public IStreamingUploadFile replaceWithStreamingFile(int index, int size, Object unused, String ext, String name, String remotePath)
    {
        File f = new File(name + "." + ext);
        set(index, f);
        return f.getStreamingUploadFile();
    }

    /** On commit: uploaded content becomes the stored content. */
    void commit()
    {
        for (Object o : this) {
            File f = (File) o;
            if (f.pending != null) {
                f.content = f.pending.toByteArray();
                f.pending = null;
            }
        }
    }

    void copyInto(Files to)
    {
        for (Object o : this) {
            File f = new File(((File) o).name);
            f.content = ((File) o).content;
            to.add(f);
        }
    }

    public static class File implements IRemoteFile, IStreamingUploadFile
    {
        final String name;
        byte[] content = new byte[0];
        ByteArrayOutputStream pending;

        File(String name) { this.name = name; }

        public String getName() { return name; }
        public long getSize() { return content.length; }

        public IStreamingUploadFile getStreamingUploadFile()
        {
            if (pending == null) pending = new ByteArrayOutputStream();
            return this;
        }

        public void putContent(byte[] chunk)
        {
            getStreamingUploadFile();
            pending.write(chunk, 0, chunk.length);
        }

        public IStreamingDownloadFile getStreamingDownloadFile()
        {
            final byte[] data = content;
            return new IStreamingDownloadFile() {
                int pos = -1;
                public void openFile() { pos = 0; }
                public byte[] nextChunk()
                {
                    if (pos < 0 || pos >= data.length) return null;
                    int end = Math.min(data.length, pos + CHUNK);
                    byte[] r = Arrays.copyOfRange(data, pos, end);
                    pos = end;
                    return r;
                }
                public void closeFile() { pos = -1; }
            };
        }
    }
}
