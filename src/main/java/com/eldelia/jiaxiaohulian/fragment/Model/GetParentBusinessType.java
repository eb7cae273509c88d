/*
 * A response holder whose data is a list of DataBean, each carrying one businessTypeID string. The
 * list is null until set and may be empty, so callers should check both before reading entries.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

import java.util.List;

public class GetParentBusinessType {

    /**
     * Stored as given, with no copy, so the caller's list and this one are the same.
     */
    private List<DataBean> data;
    private String resultCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        private String businessTypeID;

        public String getBusinessTypeID() {
            return businessTypeID;
        }

        public void setBusinessTypeID(String businessTypeID) {
            this.businessTypeID = businessTypeID;
        }
    }
}
