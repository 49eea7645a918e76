/*
 * Holds only the status flag and message inherited from StatusResponse.
 */
package ds.com.happyhello.pojo;

public class BlockUserResponse extends StatusResponse {
}
