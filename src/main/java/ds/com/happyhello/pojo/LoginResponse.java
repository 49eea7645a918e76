/*
 * The signed-in user's session token, with name, email, phone, profile_pic, tagline and a public
 * flag. ProfileResponse, UpdateProfileResponse and VerifyOtpResponse extend this class, so any
 * change to its fields changes all three replies.
 */
package ds.com.happyhello.pojo;

public class LoginResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String name;
        private String email;
        private String phone;
        private String profile_pic;
        private String tagline;
        private boolean is_public;

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public String getTagline() {
            return tagline;
        }

        /**
         * The getter is isIs_public; it is false when never set.
         */
        public boolean isIs_public() {
            return is_public;
        }
    }
}
