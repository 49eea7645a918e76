/*
 * Nothing beyond the inherited status flag and message is held here.
 */
package ds.com.happyhello.pojo;

public class GuestInviteResponse extends StatusResponse {
}
