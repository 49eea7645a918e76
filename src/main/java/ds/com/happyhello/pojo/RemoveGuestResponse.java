/*
 * Only the inherited status flag and message make up this reply.
 */
package ds.com.happyhello.pojo;

public class RemoveGuestResponse extends StatusResponse {
}
