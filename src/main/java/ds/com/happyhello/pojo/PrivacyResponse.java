package ds.com.happyhello.pojo;

/**
 * The privacy page comes in the same shape as the terms page.
 */
public class PrivacyResponse extends TnCResponse {
}
