/*
 * A reply holding a total count and a list of event records. Each record has an id, title,
 * description, start date and time, a type, an integer joined and a boolean is_read. It lacks the
 * start day, remaining time, seats and unread count found in EventsResponse records.
 */
package ds.com.happyhello.pojo;

import java.util.List;

public class PastEventResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RecordBean> record;

        public int getTotal() {
            return total;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        /**
         * Records are read-only, as there are no setters.
         */
        public static class RecordBean {
            private int id;
            private String title;
            private String description;
            private String start_date;
            private String start_time;
            private String type;
            /**
             * joined is an int here, not a boolean, so a record without a value reports 0.
             */
            private int joined;
            private boolean is_read;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getType() {
                return type;
            }

            public int getJoined() {
                return joined;
            }

            public boolean isIs_read() {
                return is_read;
            }
        }
    }
}
