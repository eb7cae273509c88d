// Stand-in for the cloud storage SDK (outside code, not served): one page of a listing, read from the server's JSON
// {"fileList": [{"name": ...}], "dirList": ["a/"], "pageMarker": "..."}.
package com.huawei.agconnect.cloud.storage.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ListResult {
    private final List<StorageReference> fileList = new ArrayList<>();
    private final List<StorageReference> dirList = new ArrayList<>();
    private String pageMarker;

    public static class Builder {
        private final ListResult result = new ListResult();

        public Builder(StorageReference reference, String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            StorageReference root = reference.getRoot();
            JSONArray files = object.optJSONArray("fileList");
            for (int i = 0; files != null && i < files.length(); i++) {
                result.fileList.add(root.child(files.getJSONObject(i).getString("name")));
            }
            JSONArray dirs = object.optJSONArray("dirList");
            for (int i = 0; dirs != null && i < dirs.length(); i++) {
                result.dirList.add(root.child(dirs.getString(i)));
            }
            String marker = object.optString("pageMarker", "");
            result.pageMarker = marker.isEmpty() ? null : marker;
        }

        public ListResult build() {
            return result;
        }
    }

    public List<StorageReference> getFileList() {
        return fileList;
    }

    public List<StorageReference> getDirList() {
        return dirList;
    }

    /** The marker of the next page; null on the last page. */
    public String getPageMarker() {
        return pageMarker;
    }
}
