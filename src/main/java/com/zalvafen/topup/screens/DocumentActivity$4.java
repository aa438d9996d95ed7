package com.zalvafen.topup.screens;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.ServerResponse;

/**
 * The document upload: a multipart POST with the user id, document type and number, and the front
 * and (when given) back images as JPEG files. The raw reply is handed on as a ServerResponse.
 */
class DocumentActivity$4 extends Request<ServerResponse> {
    public final DocumentActivity activity;
    public final int verificationId;
    public final DocumentCallbacks listener;
    public final String documentNumber;
    public final byte[] frontImage;
    public final byte[] backImage;
    private final String boundary = "TopUpBoundary" + System.currentTimeMillis();

    public DocumentActivity$4(DocumentActivity activity, int verificationId, DocumentCallbacks listener, DocumentCallbacks errorListener,
            String documentNumber, byte[] frontImage, byte[] backImage) {
        super(Method.POST, activity.uploadUrl, errorListener);
        this.activity = activity;
        this.verificationId = verificationId;
        this.listener = listener;
        this.documentNumber = documentNumber;
        this.frontImage = frontImage;
        this.backImage = backImage;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + activity.prefs.getAuthToken());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            writeField(body, "user_id", String.valueOf(verificationId));
            writeField(body, "document_type", activity.documentType);
            writeField(body, "document_number", documentNumber);
            if (frontImage != null) {
                writeFile(body, "front_image", "front.jpg", frontImage);
            }
            if (backImage != null) {
                writeFile(body, "back_image", "back.jpg", backImage);
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toByteArray();
    }

    private void writeField(ByteArrayOutputStream body, String name, String value) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private void writeFile(ByteArrayOutputStream body, String name, String fileName, byte[] data) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<ServerResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ServerResponse(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ServerResponse response) {
        listener.onLoaded(response);
    }
}
