/*
 * Adds no fields to StatusResponse's status flag and message.
 */
package ds.com.happyhello.pojo;

public class UnblockUserResponse extends StatusResponse {
}
