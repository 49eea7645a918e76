/*
 * A reply whose data holds a list of guest records. Each record has a string id, name, phone,
 * profile_pic and an attending flag. Only name and phone have setters, so they are the only fields
 * that can change after a record is built.
 */
package ds.com.happyhello.pojo;

import java.io.Serializable;
import java.util.List;

public class GuestListResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordBean> record;

        public List<RecordBean> getRecord() {
            return record;
        }

        /**
         * RecordBean alone implements Serializable, so a single guest record can be written on its
         * own; DataBean does not implement it.
         */
        public static class RecordBean implements Serializable {
            private String id;
            private String name;
            private String phone;
            private String profile_pic;
            private boolean attending;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getProfile_pic() {
                return profile_pic;
            }

            public boolean isAttending() {
                return attending;
            }
        }
    }
}
