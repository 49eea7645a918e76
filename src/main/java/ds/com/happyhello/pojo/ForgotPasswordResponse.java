package ds.com.happyhello.pojo;

public class ForgotPasswordResponse {
    private boolean status;
    private String message;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private int verification_code;

        public String getPhone() {
            return phone;
        }

        public int getVerification_code() {
            return verification_code;
        }
    }
}
