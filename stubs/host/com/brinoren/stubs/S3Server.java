/*
 * Stand-in for Amazon S3, where the app uploads the photos of a place suggestion: the served
 * org.gaul:s3proxy, in-process on 127.0.0.1 over a jclouds "transient" (in-memory) blob store,
 * without authentication, holding one bucket. Clients use path-style addressing.
 */
package com.brinoren.stubs;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.Blob;
import org.jclouds.blobstore.domain.StorageMetadata;
import org.jclouds.blobstore.options.ListContainerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class S3Server {

    private final BlobStoreContext context;
    private final S3Proxy proxy;
    private final String bucket;

    private S3Server(BlobStoreContext context, S3Proxy proxy, String bucket) {
        this.context = context;
        this.proxy = proxy;
        this.bucket = bucket;
    }

    /**
     * Starts s3proxy at any free port, waits until it serves, and creates the bucket.
     */
    public static S3Server start(String bucket) throws Exception {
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
                proxy.stop();
                context.close();
                throw new IllegalStateException("s3proxy did not start: " + proxy.getState());
            }
            Thread.sleep(10);
        }
        context.getBlobStore().createContainerInLocation(null, bucket);
        return new S3Server(context, proxy, bucket);
    }

    public int getPort() {
        return proxy.getPort();
    }

    /**
     * "http://127.0.0.1:PORT", the endpoint the app's S3 client is pointed at.
     */
    public String endpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * The bytes stored under key in the bucket, or null when there is no such object.
     */
    public byte[] readObject(String key) throws IOException {
        Blob blob = context.getBlobStore().getBlob(bucket, key);
        if (blob == null) {
            return null;
        }
        try (InputStream in = blob.getPayload().openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The keys of the objects in the bucket (the first page of a listing, plenty for tests).
     */
    public List<String> listObjects() {
        List<String> keys = new ArrayList<>();
        BlobStore store = context.getBlobStore();
        for (StorageMetadata metadata : store.list(bucket, ListContainerOptions.Builder.recursive())) {
            keys.add(metadata.getName());
        }
        return keys;
    }

    public void stop() throws Exception {
        proxy.stop();
        context.close();
    }
}
