/*
 * Holds two mutable strings, an event id and a googleId, set through the constructor or setters
 * without any checks.
 */
package ds.com.happyhello.pojo;

public class CalenderModel {
    /**
     * Package-private, so code in the same package can bypass the setters.
     */
    String eventId, googleId;

    public CalenderModel(String eventId, String googleId) {
        this.eventId = eventId;
        this.googleId = googleId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }
}
