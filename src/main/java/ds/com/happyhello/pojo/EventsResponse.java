/*
 * A reply holding a total count and a list of event records. Each record has an id, title,
 * description, start date, time and day, remaining time and seats, unread messages and a type, all
 * as strings. It also has an integer joined and a boolean is_read.
 */
package ds.com.happyhello.pojo;

import java.util.List;

public class EventsResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is a separate field, and nothing here ties it to the size of record.
         */
        private int total;
        private List<RecordBean> record;

        public int getTotal() {
            return total;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        /**
         * Records have getters only, so no field of a record can be changed from the device.
         */
        public static class RecordBean {
            private int id;
            private String title;
            private String description;
            private String start_date;
            private String start_time;
            private String start_day;
            private String remain_time;
            private String remain_seat;
            private String unread_message;
            private String type;
            private int joined;
            /**
             * Its getter is isIs_read: the is prefix placed before the field's own name.
             */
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

            public String getStart_day() {
                return start_day;
            }

            public String getRemain_time() {
                return remain_time;
            }

            public String getRemain_seat() {
                return remain_seat;
            }

            public String getUnread_message() {
                return unread_message;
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
