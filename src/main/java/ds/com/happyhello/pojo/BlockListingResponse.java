/*
 * Parses the blocked-users reply: the status fields plus data, whose record list holds one
 * RecordBean per blocked user.
 */
package ds.com.happyhello.pojo;

import java.io.Serializable;
import java.util.List;

public class BlockListingResponse extends StatusResponse {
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
         * Serializable so a record can ride in an intent to the profile screen. Gson fills the
         * fields by their JSON names, so profile_pic must keep the server's spelling. Any field
         * may be null, which is why the adapter wraps them in Util.nullCheck.
         */
        public static class RecordBean implements Serializable {
            private String name;
            private String phone;
            private String email;
            private String tagline;
            private String profile_pic;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getEmail() {
                return email;
            }

            public String getTagline() {
                return tagline;
            }

            public String getProfile_pic() {
                return profile_pic;
            }
        }
    }
}
