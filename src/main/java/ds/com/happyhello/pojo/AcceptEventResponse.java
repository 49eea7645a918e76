/*
 * Accept-event reply carrying only the inherited status fields.
 */
package ds.com.happyhello.pojo;

public class AcceptEventResponse extends StatusResponse {
}
