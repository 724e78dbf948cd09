package com.obvitro.union.fun;

/**
 * The upload answer: result_data is the uploaded image's address, result_info the message.
 */
public class UploadEntity {
    /**
     * Named like the keys in the upload answer's JSON.
     */
    private String result_data;
    private String result_info;

    public String getResult_data() {
        return result_data;
    }

    public String getResult_info() {
        return result_info;
    }
}
