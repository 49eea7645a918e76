package ds.com.happyhello.pojo;

// Same reply shape as login: the user's data (name, email, phone, tagline, profile_pic, is_public).
public class ProfileResponse extends LoginResponse {
}
