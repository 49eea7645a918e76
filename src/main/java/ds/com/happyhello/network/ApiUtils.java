/*
 * Holds one shared constant: the server API root address, which ends in a slash.
 */
package ds.com.happyhello.network;

public class ApiUtils {
    public static final String BASE_URL = "https://www.events-server.example/api/";

}
