/*
 * Only the status flag and message from StatusResponse are kept.
 */
package ds.com.happyhello.pojo;

public class LogoutResponse extends StatusResponse {
}
