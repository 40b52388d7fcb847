package core;

import java.nio.charset.Charset;

/** Settings of an archive being written: the charset of its entry names. */
public class ArchiveConfig {
    private final Charset charset;

    public ArchiveConfig(Charset charset) {
        this.charset = charset;
    }

    public Charset getCharset() {
        return charset;
    }
}
