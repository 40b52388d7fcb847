/*
 * Wraps a non-null byte array as a Glide Resource. get returns the same array, the size is its
 * length, and recycle releases nothing.
 */
package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Adapter class to use byte array as Resource
 * 將byte[]轉成Resource
 */
public class ByteArrayResource implements Resource<byte[]> {

    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        // The size is reported as the byte count, for example 1024 for a 1 KB array.
        return data.length;
    }

    @Override
    public void recycle() {
        // do nothing
    }
}
