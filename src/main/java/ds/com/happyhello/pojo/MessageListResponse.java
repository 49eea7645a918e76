/*
 * A reply whose data holds an integer last_message_id and a list of chat message records. Each
 * record has an id, sender name, message text, date, time, timeStamp and is_self, all with getters
 * and setters. It also has valuee and show, which have setters only in this class.
 */
package ds.com.happyhello.pojo;

import java.util.List;

public class MessageListResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is an int, so it reads 0 when the value was never set.
         */
        private int last_message_id;
        private List<RecordBean> record;

        public int getLast_message_id() {
            return last_message_id;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class RecordBean {
            private int id;
            private String name;
            private String message;
            private String date;
            private String time;
            private String timeStamp;
            /**
             * is_self is a string, not a boolean, so any test of it must compare text.
             */
            private String is_self;
            /**
             * valuee and show can be written but not read through this class.
             * NotificationData.RecordBean has the same two fields, without is_self, and offers
             * getters for them.
             */
            private String valuee;
            private boolean show;

            public int getId() {
                return id;
            }

            /**
             * These setters let records be built or changed on the device, unlike the read-only
             * records in the event replies.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public void setTimeStamp(String timeStamp) {
                this.timeStamp = timeStamp;
            }

            public String getIs_self() {
                return is_self;
            }

            public void setIs_self(String is_self) {
                this.is_self = is_self;
            }

            public void setValuee(String valuee) {
                this.valuee = valuee;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
