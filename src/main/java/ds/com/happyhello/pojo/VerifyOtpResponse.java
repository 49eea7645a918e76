package ds.com.happyhello.pojo;

// Same reply as login: the session token and the user's data.
public class VerifyOtpResponse extends LoginResponse {
}
