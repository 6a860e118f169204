package com.galtetro.awgp.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.FileDetailsDTO;
import com.galtetro.awgp.dto.SignatureDTO;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local files to cloud storage. For each file it asks the server for an upload signature
 * (POST_SIGNATURE), sends the file to the signature's awsURL as a multipart form, and then reports
 * owner.processResponse(localPath, fileURL) on the main thread, or processResponse(localPath, null)
 * when any step fails. The key is the local path, so every file of uploadFiles gets its own key and
 * no key clashes with the owner's request keys.
 */
public class GCSUploader implements ICallBack {

    private static final String TAG = GCSUploader.class.getSimpleName();

    private static final String BOUNDARY = "----GCSUploaderBoundary";

    /**
     * One uploader per tag. An entry stays until its owner removes it.
     */
    public static Map<String, GCSUploader> instances = new HashMap<>();

    private ICallBack owner;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private GCSUploader(ICallBack owner) {
        this.owner = owner;
    }

    /**
     * Returns the uploader kept for the tag, or makes one. The owner is set again each time, so
     * replies go to the screen that asked last, not to one that has since been closed.
     */
    public static GCSUploader getInstance(ICallBack owner, String tag) {
        GCSUploader gcsUploader = instances.get(tag);
        if (gcsUploader == null) {
            gcsUploader = new GCSUploader(owner);
            instances.put(tag, gcsUploader);
        }
        gcsUploader.owner = owner;
        return gcsUploader;
    }

    /**
     * Uploads an image under a generated name ("awgp_image_" and a number) at the top level.
     */
    public void uploadFile(String localPath) {
        FileDetailsDTO fileDetailsDTO = new FileDetailsDTO();
        int dot = localPath.lastIndexOf('.');
        // nanoTime differs between calls, so files sent in one loop get different names.
        fileDetailsDTO.setFileName(Constants.IMAGE_FILE_NAME + System.nanoTime());
        fileDetailsDTO.setExtension(dot < 0 ? "" : localPath.substring(dot));
        fileDetailsDTO.setContentType(Constants.IMAGE + "jpeg");
        fileDetailsDTO.setFileType("image");
        fileDetailsDTO.setFilePath(localPath);
        uploadFile(localPath, null, fileDetailsDTO);
    }

    /**
     * The folder is put in front of the file name ("donation/I_CASH_..."), so the stored object
     * lands in that folder.
     */
    public void uploadFile(String localPath, String folder, FileDetailsDTO fileDetailsDTO) {
        if (folder != null) {
            fileDetailsDTO.setFileName(folder + "/" + fileDetailsDTO.getFileName());
        }
        AsyncCommon asyncCommon = new AsyncCommon(this, localPath);
        asyncCommon.setUrl(URLConstants.POST_SIGNATURE);
        asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
        asyncCommon.setRequestObject(fileDetailsDTO);
        VolleyLoader.getInstance().execute(asyncCommon);
    }

    /**
     * Each file is uploaded on its own and reported under its own path.
     */
    public void uploadFiles(List<String> localPaths) {
        for (String localPath : localPaths) {
            uploadFile(localPath);
        }
    }

    /**
     * The signature reply for the file at localPath. An error reply has no awsURL, so the upload
     * fails and null is reported.
     */
    @Override
    public void processResponse(final String localPath, final String response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileURL = null;
                try {
                    SignatureDTO signatureDTO = new ObjectMapper().readValue(response, SignatureDTO.class);
                    if (sendFile(localPath, signatureDTO)) {
                        fileURL = signatureDTO.getFileURL();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "upload of " + localPath + " failed : " + e.toString());
                }
                final String result = fileURL;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.processResponse(localPath, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the signed form fields and then the file to the signature's awsURL. A 2xx status
     * counts as stored.
     */
    private boolean sendFile(String localPath, SignatureDTO signatureDTO) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(signatureDTO.getAwsURL()).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(25000);
            connection.setReadTimeout(25000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            writeField(out, "key", signatureDTO.getKey());
            writeField(out, "AWSAccessKeyId", signatureDTO.getaWSAccessKeyId());
            writeField(out, "acl", signatureDTO.getAcl());
            writeField(out, "policy", signatureDTO.getPolicy());
            writeField(out, "signature", signatureDTO.getSignature());
            writeField(out, "Content-Type", signatureDTO.getContentType());
            writeField(out, "success_action_status", signatureDTO.getSuccessAuctionStatus());
            // The file must be the last field of the form.
            write(out, "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + new File(localPath).getName() + "\"\r\n"
                    + "Content-Type: " + signatureDTO.getContentType() + "\r\n\r\n");
            InputStream in = new FileInputStream(localPath);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            write(out, "\r\n--" + BOUNDARY + "--\r\n");
            out.close();
            int status = connection.getResponseCode();
            Log.d(TAG, "upload of " + localPath + " : " + status);
            return status >= 200 && status < 300;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A field the signature left empty is not sent.
     */
    private void writeField(OutputStream out, String name, String value) throws Exception {
        if (value != null) {
            write(out, "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value + "\r\n");
        }
    }

    private void write(OutputStream out, String text) throws Exception {
        out.write(text.getBytes("UTF-8"));
    }
}
