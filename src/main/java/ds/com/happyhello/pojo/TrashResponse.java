/*
 * Declares nothing beyond the status flag and message of StatusResponse.
 */
package ds.com.happyhello.pojo;

public class TrashResponse extends StatusResponse {
}
