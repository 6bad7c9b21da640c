// Stand-in for the com.zhy.http.okhttp library: own code written from the app's callers, not the
// maker's code. A form POST: urlencoded, or multipart/form-data once a file is added.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // When the file name has no known MIME type, the lookup gives null and this stub passes it
        // straight to MediaType.parse, whereas the library falls back to application/octet-stream.
        MediaType type = MediaType.parse(URLConnection.getFileNameMap().getContentTypeFor(filename));
        files.add(MultipartBody.Part.createFormData(name, filename, RequestBody.create(type, file)));
        return this;
    }

    @Override
    protected RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (MultipartBody.Part file : files) {
            multipart.addPart(file);
        }
        return multipart.build();
    }
}
