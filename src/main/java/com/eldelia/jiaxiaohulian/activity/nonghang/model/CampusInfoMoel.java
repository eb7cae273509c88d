/*
 * Holds a state string and a campusId object that wraps one id string, read as
 * getCampusId().getId().
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.model;

public class CampusInfoMoel {

    private CampusIdBean campusId;
    private String state;

    public CampusIdBean getCampusId() {
        // Null until setCampusId runs, so check it before reading the id.
        return campusId;
    }

    public void setCampusId(CampusIdBean campusId) {
        this.campusId = campusId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class CampusIdBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
