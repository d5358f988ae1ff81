/*
 * Starts the stand-ins for the app's hosts on this machine: the backend server (which can't be had
 * here) and S3 (s3proxy), once per JVM, and points the app's settings at them through System
 * properties. Tests and the start command call start() first.
 */
package com.brinoren.stubs;

import com.brinoren.stubs.backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Hosts {

    public static final String API_URL = "brinoren.api.url";
    public static final String S3_ENDPOINT = "brinoren.s3.endpoint";
    public static final String S3_BUCKET = "brinoren.s3.bucket";
    public static final String BUCKET = "brinoren-photos";

    private static BackendServer backend;

    private Hosts() {
    }

    /**
     * Starts both stand-ins unless they run already. The guard is a System property, not a field,
     * because Robolectric may load this class in more than one class loader; the JVM's servers are
     * the ones started first.
     */
    public static synchronized void start() {
        if (System.getProperty(API_URL) != null) {
            return;
        }
        try {
            backend = BackendServer.start();
            System.setProperty(S3_ENDPOINT, S3Server.start(BUCKET));
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the host stand-ins", e);
        }
        System.setProperty(S3_BUCKET, BUCKET);
        System.setProperty(API_URL, backend.baseUrl());
    }

    /**
     * The running backend stand-in; null in a class loader other than the one that started it.
     */
    public static BackendServer backend() {
        return backend;
    }

    /**
     * An object of the bucket, read over HTTP from the endpoint in the System properties (so from
     * any class loader); null when there is no such object.
     */
    public static byte[] readS3Object(String key) throws IOException {
        URL url = new URL(System.getProperty(S3_ENDPOINT) + "/" + System.getProperty(S3_BUCKET) + "/" + key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() == 404) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
