/*
 * Add-event reply: the status fields plus a data object holding one numeric id, read through
 * getData().getId().
 */
package ds.com.happyhello.pojo;

public class AddEventResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
