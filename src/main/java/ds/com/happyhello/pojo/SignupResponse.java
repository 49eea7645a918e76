/*
 * Same shape as ForgotPasswordResponse: a phone string and an integer verification code.
 */
package ds.com.happyhello.pojo;

public class SignupResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private int verification_code;

        public String getPhone() {
            return phone;
        }

        /**
         * Reads 0 when never set.
         */
        public int getVerification_code() {
            return verification_code;
        }
    }
}
