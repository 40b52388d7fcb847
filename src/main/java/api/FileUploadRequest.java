/*
 * Replaces the JSON body of ApiRequest with a multipart body, keeping its URL, tag, signature
 * header and reply parsing. A caller sets the file with setFileInfo and any extra headers before
 * the request is queued, because getBody and getHeaders read those fields when Volley sends it.
 */
package api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An ApiRequest sent as multipart/form-data: each param as a text part, plus one file part.
 */
public class FileUploadRequest<T> extends ApiRequest<T> {
    /**
     * A random boundary for each request, used both in the Content-Type and between the parts of
     * the body.
     */
    private final String boundary = "----" + UUID.randomUUID();
    /**
     * Kept here too, because getBody builds the parts from it.
     */
    private final Map<String, ?> params;
    private final Map<String, String> headers = new HashMap<>();
    private String fileField;
    private String fileName;
    private byte[] fileData;
    private String fileMime;

    public FileUploadRequest(String url, Map<String, ?> params, Class<T> clazz, String tag, String signature) {
        super(url, params, clazz, tag, signature);
        this.params = params;
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    /** Reads the file now, so a missing file fails here. */
    public void setFileInfo(String field, String fileName, String path, String mime) throws IOException {
        // The whole file is held in memory until the body is built.
        this.fileData = Files.readAllBytes(new File(path).toPath());
        this.fileField = field;
        this.fileName = fileName;
        this.fileMime = mime;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> all = super.getHeaders();
        // Extra headers are put last, so a "signature" given through addHeaders overrides the one
        // from the constructor.
        all.putAll(headers);
        return all;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Each value is written through string concatenation, so it is sent as its toString
            // text.
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
        }
        // Without setFileInfo no file part is written, and only the text parts go out.
        if (fileData != null) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: " + fileMime + "\r\n\r\n");
            out.write(fileData, 0, fileData.length);
            write(out, "\r\n");
        }
        // The closing boundary, with a trailing "--", ends the body.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
