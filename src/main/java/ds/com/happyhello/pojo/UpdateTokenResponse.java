package ds.com.happyhello.pojo;

public class UpdateTokenResponse {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
