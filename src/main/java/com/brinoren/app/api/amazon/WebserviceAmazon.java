/*
 * Uploads one file to S3 in the background and answers on the main thread: success with the
 * uploaded object's name, or error with the failure's message. The S3 endpoint and bucket are the
 * settings "brinoren.s3.endpoint" and "brinoren.s3.bucket" (system properties); the client uses
 * path-style addresses, so an endpoint on this machine works.
 */
package com.brinoren.app.api.amazon;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;

public class WebserviceAmazon extends AsyncTask<Void, Void, String> {

    public interface WebServiceInterface<S, E> {
        void success(S result);

        void error(E error);
    }

    private String path;
    private WebServiceInterface<String, String> webServiceInterface;
    private String errorMessage;

    /**
     * Only the path is needed for the upload; the context and the kind of upload are not used.
     */
    public WebserviceAmazon(Context context, String path, int type) {
        this.path = path;
    }

    public void result(WebServiceInterface<String, String> webServiceInterface) {
        this.webServiceInterface = webServiceInterface;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            File file = new File(path);
            AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY"));
            // The region is set before the endpoint, since setting it afterwards resets the endpoint.
            s3Client.setRegion(Region.getRegion(Regions.EU_CENTRAL_1));
            s3Client.setEndpoint(System.getProperty("brinoren.s3.endpoint", "https://s3.eu-central-1.amazonaws.com"));
            s3Client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
            String name = System.currentTimeMillis() + "_" + file.getName();
            s3Client.putObject(System.getProperty("brinoren.s3.bucket", "brinoren-photos"), name, file);
            return name;
        } catch (Exception e) {
            errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String name) {
        if (name == null)
            webServiceInterface.error(errorMessage);
        else
            webServiceInterface.success(name);
    }
}
