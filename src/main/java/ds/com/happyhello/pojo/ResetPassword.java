/*
 * No fields of its own; just StatusResponse's status and message.
 */
package ds.com.happyhello.pojo;

public class ResetPassword extends StatusResponse {
}
