/*
 * Declares nothing; the inherited status and message are the whole reply.
 */
package ds.com.happyhello.pojo;

public class InviteFriendsResponse extends StatusResponse {
}
