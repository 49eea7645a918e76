/*
 * A reply whose data holds one message, with id, sender name, text, date, time, timestamp and
 * is_self, all read-only.
 */
package ds.com.happyhello.pojo;

public class MessageSendResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String message;
        private String date;
        private String time;
        /**
         * Spelled timestamp here, unlike the timeStamp fields in the MessageListResponse and
         * NotificationData records, so the two shapes use different keys for it.
         */
        private String timestamp;
        private String is_self;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getIs_self() {
            return is_self;
        }
    }
}
