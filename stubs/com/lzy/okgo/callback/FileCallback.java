package com.lzy.okgo.callback;

// Stand-in for the OkGo library's FileCallback: only the members this app calls.

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves the response body as destFileDir/destFileName (the folder is created when missing; a null
 * name takes the URL's last path segment). A status outside 2xx ends in onError.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = new File(mDestFileDir);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        String name = mDestFileName;
        if (name == null) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File file = new File(dir, name);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        return file;
    }
}
