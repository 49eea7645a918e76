/*
 * Holds nothing of its own beyond StatusResponse's status and message.
 */
package ds.com.happyhello.pojo;

public class NotAttendingResponse extends StatusResponse {
}
