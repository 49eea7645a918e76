/*
 * Adds no fields; callers read just the inherited status and message.
 */
package ds.com.happyhello.pojo;

public class DeleteEventResponse extends StatusResponse {
}
