/*
 * Builds a multipart/form-data POST body in memory whenever Volley asks for it. Text parts from
 * getParams come first, then file parts from getByteData, then the closing boundary. The boundary
 * is fixed per request object, so the content type header and the body always agree. The reply is
 * decoded as text and handed to the listener on delivery.
 */
package pk.gov.valletia.measaafpunjab.library.server;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A POST with a multipart/form-data body: one part per entry of getParams and one file part per
 * entry of getByteData, under its key. Subclasses override those two methods.
 */
public class VolleyMultipartRequest extends Request<String> {

    private static final String LINE_END = "\r\n";
    /**
     * The current time in milliseconds after "volley-", taken once when the request object is
     * built.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Map<String, String> headers;
    private final Response.Listener<String> listener;

    public VolleyMultipartRequest(String url, Map<String, String> headers, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's defaults instead of sending none.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * Null here means no file parts; subclasses return name-to-file entries.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Volley's base getParams returns null, so without an override no text parts are
            // written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For key "data" and value "{}", this writes the dashed boundary line, the
                    // disposition and text/plain lines, a blank line, the bytes {}, and a CRLF.
                    writePart(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8", entry.getValue().getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // The filename is written as given, and the content type is
                    // application/octet-stream whatever the file holds.
                    writePart(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + entry.getValue().getFileName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream", entry.getValue().getContent());
                }
            }
            // The closing delimiter is the boundary with two extra dashes after it, which ends the
            // part list.
            body.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    /**
     * Each part starts with the dashed boundary line and its headers, then an empty line that
     * separates the headers from the content, as multipart requires.
     */
    private void writePart(ByteArrayOutputStream body, String partHeaders, byte[] content) throws IOException {
        body.write(("--" + boundary + LINE_END + partHeaders + LINE_END + LINE_END).getBytes("UTF-8"));
        body.write(content);
        body.write(LINE_END.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header; when it names none,
            // Volley's parser uses its default.
            return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    /**
     * One file of a multipart body.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
