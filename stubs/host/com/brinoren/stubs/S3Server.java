/*
 * Stand-in for Amazon S3, where the app uploads the photos of a place suggestion: the served
 * org.gaul:s3proxy, in-process on 127.0.0.1 over a jclouds "transient" (in-memory) blob store,
 * without authentication, holding one bucket. Clients use path-style addressing.
 */
package com.brinoren.stubs;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;

import java.net.URI;

public final class S3Server {

    private S3Server() {
    }

    /**
     * Starts s3proxy at any free port, waits until it serves, creates the bucket, and answers the
     * endpoint the app's S3 client is pointed at, "http://127.0.0.1:PORT".
     */
    public static String start(String bucket) throws Exception {
        BlobStoreContext context = ContextBuilder.newBuilder("transient")
                .credentials("identity", "credential")
                .build(BlobStoreContext.class);
        S3Proxy proxy = S3Proxy.builder()
                .blobStore(context.getBlobStore())
                .awsAuthentication(AuthenticationType.NONE, null, null)
                .endpoint(URI.create("http://127.0.0.1:0"))
                .build();
        proxy.start();
        long deadline = System.currentTimeMillis() + 15000;
        while (!"STARTED".equals(proxy.getState())) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("s3proxy did not start: " + proxy.getState());
            }
            Thread.sleep(10);
        }
        context.getBlobStore().createContainerInLocation(null, bucket);
        return "http://127.0.0.1:" + proxy.getPort();
    }
}
