/*
 * The fields of a push notification: a type, a message, and the event's id, name and type. It also
 * holds remaining seats as a string, an integer badge count and, for chat pushes, a message
 * record. Unlike the reply classes, it does not extend StatusResponse and is not itself
 * Serializable; only its nested RecordBean is.
 */
package ds.com.happyhello.pojo;

import java.io.Serializable;

// The JSON of a push's "body"; message_response is the chat message of a "message" push.
public class NotificationData {
    private String type;
    private String message;
    private String event_id;
    private String event_name;
    private String event_type;
    private String remaining_seat;
    /**
     * An int badge count, which is 0 when never set.
     */
    private int badge;
    private RecordBean message_response;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getRemaining_seat() {
        return remaining_seat;
    }

    public int getBadge() {
        return badge;
    }

    public RecordBean getMessage_response() {
        return message_response;
    }

    /**
     * Because RecordBean implements Serializable, a single chat message can be written on its own
     * even though NotificationData cannot be.
     */
    public static class RecordBean implements Serializable {
        private int id;
        private String name;
        private String message;
        private String date;
        private String time;
        /**
         * Has the same fields as the MessageListResponse records, including the timeStamp
         * spelling, but no is_self, and it has getters for valuee and show.
         */
        private String timeStamp;
        private String valuee;
        private boolean show;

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

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getValuee() {
            return valuee;
        }

        public boolean isShow() {
            return show;
        }
    }
}
