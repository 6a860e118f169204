package com.galtetro.awgp.helper;

/**
 * The two parts of a Google Cloud Storage file URL: the bucket name and the file path inside it.
 * Made by CommonUtils.splitGCSAttachmentURL.
 */
public class GCSDownloadAttributes {

    private String bucketName;
    private String filePath;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
