/*
 * Holds only the inherited status flag and message.
 */
package ds.com.happyhello.pojo;

public class UpdateTokenResponse extends StatusResponse {
}
