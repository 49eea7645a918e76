/*
 * Full details of a single event, readable only through getters: title, description, a location
 * with street, city, state and zip, a contact, start, end and deadline dates and times, seat
 * figures, an expiry flag, an attached file with its file type, and a user. These details sit in
 * the nested DataBean under data, beside the inherited status and message.
 */
package ds.com.happyhello.pojo;

import java.io.Serializable;

// Carried in an Intent from the event screen to the edit screen.
public class EventDetailResponse extends StatusResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean must be Serializable as well, because writing the outer reply serializes data with
     * it. A non-serializable DataBean would make that write throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String description;
        private String location;
        private String street;
        private String city;
        private String state;
        private String zip;
        private String contact;
        private String start_date;
        private String start_time;
        private String end_date;
        private String end_time;
        /**
         * The deadline is split into a date string and a separate time string, like the start and
         * the end.
         */
        private String deadline;
        private String deadline_time;
        /**
         * space is an int, while remain_seat and unread_message arrive as strings.
         */
        private int space;
        private String remain_seat;
        private String unread_message;
        /**
         * Read through isExpire; it is false when never set.
         */
        private boolean expire;
        private String file;
        private String fileType;
        private String user;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getContact() {
            return contact;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getDeadline_time() {
            return deadline_time;
        }

        public int getSpace() {
            return space;
        }

        public String getRemain_seat() {
            return remain_seat;
        }

        public String getUnread_message() {
            return unread_message;
        }

        public boolean isExpire() {
            return expire;
        }

        public String getFile() {
            return file;
        }

        public String getFileType() {
            return fileType;
        }

        public String getUser() {
            return user;
        }
    }
}
