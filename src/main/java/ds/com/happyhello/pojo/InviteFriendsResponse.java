package ds.com.happyhello.pojo;

public class InviteFriendsResponse {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
