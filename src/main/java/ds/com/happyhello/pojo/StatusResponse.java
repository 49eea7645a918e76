package ds.com.happyhello.pojo;

import java.io.Serializable;

/**
 * The status flag and message that every server reply carries.
 */
public class StatusResponse implements Serializable {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
